package com.dratara.world;

import com.google.android.gms.maps.model.PolylineOptions;

/**
 * Receives the route that GetPathFromLocation found, on the UI thread.
 */
public interface DirectionPointListener {
    void onPath(PolylineOptions polyLine);
}
