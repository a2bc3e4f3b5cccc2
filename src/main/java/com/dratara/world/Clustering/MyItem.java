package com.dratara.world.Clustering;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * One vehicle on the map for ClusterManager and MarkerClusterRenderer. As with the markers of
 * VehilcesOnMapFragment, the title is the vehicle number and the snippet the device id.
 */
public class MyItem implements ClusterItem {

    private final LatLng position;
    private final String title;
    private final String snippet;

    public MyItem(double latitude, double longitude, String title, String snippet) {
        this.position = new LatLng(latitude, longitude);
        this.title = title;
        this.snippet = snippet;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    public Float getZIndex() {
        return null;
    }
}
