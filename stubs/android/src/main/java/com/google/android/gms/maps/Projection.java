// Stand-in for Google Maps' Projection (play-services-maps needs Google Play services, absent here).
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.VisibleRegion;

/** A snapshot of what the camera showed when GoogleMap.getProjection() was called. */
public final class Projection {
    private final VisibleRegion visibleRegion;

    Projection(VisibleRegion visibleRegion) {
        this.visibleRegion = visibleRegion;
    }

    public VisibleRegion getVisibleRegion() {
        return visibleRegion;
    }
}
