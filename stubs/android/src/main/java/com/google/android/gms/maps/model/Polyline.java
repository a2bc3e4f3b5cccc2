// Stand-in for Google Maps' Polyline (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A line on a stand-in map: plain state, no drawing. remove() takes it off its map. */
public final class Polyline {
    private final List<LatLng> points;
    private final int color;
    private final float width;
    private boolean removed;

    /** Made by GoogleMap.addPolyline. */
    public Polyline(PolylineOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.color = options.getColor();
        this.width = options.getWidth();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public float getWidth() {
        return width;
    }

    public void remove() {
        removed = true;
    }

    /** Test-facing: true once remove() or the map's clear() took it off the map. */
    public boolean isRemoved() {
        return removed;
    }
}
