// Stand-in for Google Maps' VisibleRegion (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps.model;

/** The part of the world the camera shows. */
public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
