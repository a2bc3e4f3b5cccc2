// Stand-in for android-maps-utils' DefaultClusterRenderer (the real library needs the real Google
// Maps, absent here). It adds one marker per item; subclasses style them through the hooks.
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private final GoogleMap map;
    private final List<Marker> markers = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    /** Called for each item before its marker is added; the options already hold its position. */
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        if (item.getTitle() != null) {
            markerOptions.title(item.getTitle());
        }
        if (item.getSnippet() != null) {
            markerOptions.snippet(item.getSnippet());
        }
    }

    /** The hook for a group marker. This stand-in forms no groups, so it is never called. */
    protected void onBeforeClusterRendered(Cluster<T> cluster, MarkerOptions markerOptions) {
    }

    /** Replaces this renderer's markers with one per item. Used by ClusterManager.cluster(). */
    public void render(List<T> items) {
        clearMarkers();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            markers.add(map.addMarker(options));
        }
    }

    /** Takes this renderer's markers off the map. */
    public void clearMarkers() {
        for (Marker marker : markers) {
            marker.remove();
        }
        markers.clear();
    }
}
