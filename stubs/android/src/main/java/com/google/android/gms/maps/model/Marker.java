// Stand-in for Google Maps' Marker (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;


import com.google.android.gms.maps.GoogleMap;

/** A marker on a stand-in map: plain state, no drawing. remove() takes it off its map. */
public final class Marker {
    private final GoogleMap map;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private String snippet;
    private float anchorU;
    private float anchorV;
    private boolean visible;
    private float rotation;
    private Object tag;
    private boolean removed;

    /** Made by GoogleMap.addMarker. */
    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.getPosition();
        this.icon = options.getIcon();
        this.title = options.getTitle();
        this.snippet = options.getSnippet();
        this.anchorU = options.getAnchorU();
        this.anchorV = options.getAnchorV();
        this.visible = options.isVisible();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setAnchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon;
    }

    /** Test-facing: the current image. */
    public BitmapDescriptor getIcon() {
        return icon;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /**
     * Builds this marker's info window through the map's InfoWindowAdapter: getInfoWindow first,
     * getInfoContents when that returns null. The stand-in draws no window.
     */
    public void showInfoWindow() {
        if (removed) {
            return;
        }
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter != null) {
            if (adapter.getInfoWindow(this) == null) {
                adapter.getInfoContents(this);
            }
        }
    }

    public void hideInfoWindow() {
    }

    public void remove() {
        removed = true;
        hideInfoWindow();
    }

    /** Test-facing: true once remove() or the map's clear() took it off the map. */
    public boolean isRemoved() {
        return removed;
    }
}
