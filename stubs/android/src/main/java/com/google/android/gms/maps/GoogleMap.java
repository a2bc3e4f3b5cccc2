// Stand-in for Google Maps' GoogleMap: the real one is a renderer on Google Play services, which
// is absent here. This map draws nothing; it keeps what it is given (markers, lines, shapes,
// camera, settings, listeners) so the app's code runs and tests can read it back.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float LOWEST_ZOOM = 2f;
    private static final float HIGHEST_ZOOM = 21f;
    /** Width of the whole world in dp at zoom 0 (Web Mercator tiles). */
    private static final double WORLD_DP = 256.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Polygon> polygons = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), LOWEST_ZOOM, 0f, 0f);
    private int mapType = MAP_TYPE_NORMAL;
    private float minZoomPreference = LOWEST_ZOOM;
    private float maxZoomPreference = HIGHEST_ZOOM;
    private int viewWidth;
    private int viewHeight;
    private boolean loaded;

    private OnCameraIdleListener onCameraIdleListener;
    private OnCameraMoveListener onCameraMoveListener;
    private OnMapLoadedCallback onMapLoadedCallback;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    /** Made by SupportMapFragment; tests may make one directly. */
    public GoogleMap() {
    }

    // ---- shapes ----

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        return polyline;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        return polygon;
    }

    /** Removes every marker, polyline and polygon. */
    public void clear() {
        for (Marker marker : markers) {
            marker.remove();
        }
        for (Polyline polyline : polylines) {
            polyline.remove();
        }
        for (Polygon polygon : polygons) {
            polygon.remove();
        }
        markers.clear();
        polylines.clear();
        polygons.clear();
    }

    /** Test-facing: the markers on the map, in the order they were added (removed ones left out). */
    public List<Marker> getMarkers() {
        for (Iterator<Marker> it = markers.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) it.remove();
        }
        return new ArrayList<>(markers);
    }

    /** Test-facing: the polylines on the map (removed ones left out). */
    public List<Polyline> getPolylines() {
        for (Iterator<Polyline> it = polylines.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) it.remove();
        }
        return new ArrayList<>(polylines);
    }

    /** Test-facing: the polygons on the map (removed ones left out). */
    public List<Polygon> getPolygons() {
        for (Iterator<Polygon> it = polygons.iterator(); it.hasNext(); ) {
            if (it.next().isRemoved()) it.remove();
        }
        return new ArrayList<>(polygons);
    }

    // ---- camera ----

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    /** Applies the update at once; the camera listeners hear of it on the main looper. */
    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(this);
        notifyCameraMoved(null);
    }

    /** The stand-in does not animate: the camera is at the end position at once. */
    public void animateCamera(CameraUpdate update) {
        cameraPosition = update.apply(this);
        notifyCameraMoved(null);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        cameraPosition = update.apply(this);
        notifyCameraMoved(callback);
    }

    private void notifyCameraMoved(final CancelableCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onCameraMoveListener != null) {
                    onCameraMoveListener.onCameraMove();
                }
                if (callback != null) {
                    callback.onFinish();
                }
                if (onCameraIdleListener != null) {
                    onCameraIdleListener.onCameraIdle();
                }
            }
        });
    }

    public void setMinZoomPreference(float minZoomPreference) {
        this.minZoomPreference = Math.max(LOWEST_ZOOM, minZoomPreference);
        if (maxZoomPreference < this.minZoomPreference) {
            maxZoomPreference = this.minZoomPreference;
        }
        clampCamera();
    }

    public void setMaxZoomPreference(float maxZoomPreference) {
        this.maxZoomPreference = Math.min(HIGHEST_ZOOM, maxZoomPreference);
        if (minZoomPreference > this.maxZoomPreference) {
            minZoomPreference = this.maxZoomPreference;
        }
        clampCamera();
    }

    private void clampCamera() {
        CameraPosition c = cameraPosition;
        cameraPosition = new CameraPosition(c.target, clampZoom(c.zoom), c.tilt, c.bearing);
    }

    float clampZoom(float zoom) {
        return Math.max(minZoomPreference, Math.min(maxZoomPreference, zoom));
    }

    /** What the camera shows now, from its target and zoom and the map view's size. */
    public Projection getProjection() {
        return new Projection(new VisibleRegion(visibleBounds()));
    }

    private LatLngBounds visibleBounds() {
        double density = density();
        double widthDp = viewWidthPx() / density;
        double heightDp = viewHeightPx() / density;
        double world = WORLD_DP * Math.pow(2, cameraPosition.zoom);
        LatLng target = cameraPosition.target;
        double halfLng = widthDp / 2 / world * 360.0;
        double west;
        double east;
        if (halfLng >= 180.0) {
            west = -180.0;
            east = 179.999999;
        } else {
            west = target.longitude - halfLng;
            east = target.longitude + halfLng;
        }
        double y = mercatorY(target.latitude);
        double halfY = heightDp / 2 / world * 2 * Math.PI;
        return new LatLngBounds(new LatLng(latitudeOf(y - halfY), west), new LatLng(latitudeOf(y + halfY), east));
    }

    /** The zoom at which the bounds, centred, fit in the view less the padding on each side. */
    float zoomToFit(LatLngBounds bounds, int paddingPx) {
        double density = density();
        double widthDp = Math.max(1.0, (viewWidthPx() - 2.0 * paddingPx) / density);
        double heightDp = Math.max(1.0, (viewHeightPx() - 2.0 * paddingPx) / density);
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double centreY = mercatorY(bounds.getCenter().latitude);
        double halfY = Math.max(mercatorY(bounds.northeast.latitude) - centreY, centreY - mercatorY(bounds.southwest.latitude));
        double zoom = HIGHEST_ZOOM;
        if (lngSpan > 0) {
            zoom = Math.min(zoom, log2(widthDp * 360.0 / (WORLD_DP * lngSpan)));
        }
        if (halfY > 0) {
            zoom = Math.min(zoom, log2(heightDp / 2 * 2 * Math.PI / (WORLD_DP * halfY)));
        }
        return (float) zoom;
    }

    private static double log2(double v) {
        return Math.log(v) / Math.log(2);
    }

    private static double mercatorY(double latitude) {
        double s = Math.sin(Math.toRadians(latitude));
        s = Math.max(-0.9999, Math.min(0.9999, s));
        return 0.5 * Math.log((1 + s) / (1 - s));
    }

    private static double latitudeOf(double mercatorY) {
        return Math.toDegrees(Math.atan(Math.sinh(mercatorY)));
    }

    private DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private double density() {
        float d = metrics().density;
        return d > 0 ? d : 1.0;
    }

    private int viewWidthPx() {
        return viewWidth > 0 ? viewWidth : Math.max(1, metrics().widthPixels);
    }

    private int viewHeightPx() {
        return viewHeight > 0 ? viewHeight : Math.max(1, metrics().heightPixels);
    }

    /** The map view's size in pixels, from SupportMapFragment once laid out. */
    void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
    }

    // ---- settings ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    // ---- listeners ----

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        onCameraIdleListener = listener;
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        onCameraMoveListener = listener;
    }

    /**
     * The callback runs once, on the main looper, when the map has loaded (its fragment resumed),
     * or soon after this call if it already has.
     */
    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        onMapLoadedCallback = callback;
        if (loaded && callback != null) {
            postLoadedCallback();
        }
    }

    void markLoaded() {
        if (!loaded) {
            loaded = true;
            postLoadedCallback();
        }
    }

    private void postLoadedCallback() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                OnMapLoadedCallback callback = onMapLoadedCallback;
                onMapLoadedCallback = null;
                if (callback != null) {
                    callback.onMapLoaded();
                }
            }
        });
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Test-facing. */
    public InfoWindowAdapter getInfoWindowAdapter() {
        return infoWindowAdapter;
    }

    /**
     * Test-facing: a tap on the marker. The click listener runs first; when there is none or it
     * returns false, the map does its default: centre on the marker and open its info window.
     */
    public boolean clickMarker(Marker marker) {
        if (onMarkerClickListener != null && onMarkerClickListener.onMarkerClick(marker)) {
            return true;
        }
        animateCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        if (marker.getTitle() != null) {
            marker.showInfoWindow();
        }
        return false;
    }

    // ---- listener types ----

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
