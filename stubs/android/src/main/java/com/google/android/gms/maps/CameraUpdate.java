// Stand-in for Google Maps' CameraUpdate (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/** A camera move made by CameraUpdateFactory; GoogleMap applies it to its camera. */
public final class CameraUpdate {
    private final LatLng target;
    private final Float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, Float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /** The camera after this update, on the given map (its size and zoom limits). */
    CameraPosition apply(GoogleMap map) {
        CameraPosition current = map.getCameraPosition();
        if (bounds != null) {
            return new CameraPosition(bounds.getCenter(), map.clampZoom(map.zoomToFit(bounds, padding)),
                    current.tilt, current.bearing);
        }
        float newZoom = zoom != null ? map.clampZoom(zoom) : current.zoom;
        return new CameraPosition(target, newZoom, current.tilt, current.bearing);
    }
}
