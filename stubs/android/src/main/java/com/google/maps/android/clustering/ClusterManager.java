// Stand-in for android-maps-utils' ClusterManager (the real library needs the real Google Maps,
// absent here). It does no grouping: cluster() places one marker per item through the renderer.
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> {
    private final List<T> items = new ArrayList<>();
    private final DefaultClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public boolean addItems(Collection<T> items) {
        return this.items.addAll(items);
    }

    /** Redraws: the renderer's markers are replaced by one per current item. */
    public void cluster() {
        renderer.render(new ArrayList<>(items));
    }
}
