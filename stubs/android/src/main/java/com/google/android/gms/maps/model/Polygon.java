// Stand-in for Google Maps' Polygon (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A filled shape on a stand-in map: plain state, no drawing. remove() takes it off its map. */
public final class Polygon {
    private final List<LatLng> points;
    private final int strokeColor;
    private final int fillColor;
    private final float strokeWidth;
    private boolean removed;

    /** Made by GoogleMap.addPolygon. */
    public Polygon(PolygonOptions options) {
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.fillColor = options.getFillColor();
        this.strokeWidth = options.getStrokeWidth();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public void remove() {
        removed = true;
    }

    /** Test-facing: true once remove() or the map's clear() took it off the map. */
    public boolean isRemoved() {
        return removed;
    }
}
