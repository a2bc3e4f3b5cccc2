// Stand-in for android-maps-utils' Cluster (the real library needs the real Google Maps, absent
// here). Only its type is used: this stand-in's ClusterManager forms no groups.
package com.google.maps.android.clustering;

/** A group of items shown as one marker. */
public interface Cluster<T extends ClusterItem> {
}
