// Stand-in for android-maps-utils' ClusterItem (the real library needs the real Google Maps, absent here).
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/** Something ClusterManager places on the map. */
public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
