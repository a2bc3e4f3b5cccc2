// Stand-in for Google Maps' PolygonOptions (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Only points, stroke color, fill color and stroke width are kept here; the Maps SDK's
 * PolygonOptions also takes holes, geodesic, zIndex, visible and clickable.
 */
public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int strokeColor = Color.BLACK;
    private int fillColor = Color.TRANSPARENT;
    private float strokeWidth = 10f;

    public PolygonOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    public PolygonOptions add(LatLng... points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolygonOptions strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public PolygonOptions fillColor(int color) {
        this.fillColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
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
}
