/*
 * Renders MyItem clusters on a GoogleMap, keeping the default cluster look and leaving single-item
 * markers with the options passed in.
 */
package com.dratara.world.Clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.dratara.world.Models.dashboard.Dashboard;

import java.util.ArrayList;

public class MarkerClusterRenderer extends DefaultClusterRenderer<MyItem> {

    private ArrayList<Dashboard> dashboardArrayList = new ArrayList<>();

    public MarkerClusterRenderer(Context context, GoogleMap map, ClusterManager<MyItem> clusterManager, ArrayList<Dashboard> dashboardList ) {
        super(context, map, clusterManager);
        // Replaces the empty list from the field initializer with the caller's list reference.
        dashboardArrayList = dashboardList;
    }

    @Override
    protected void onBeforeClusterRendered(Cluster<MyItem> cluster, MarkerOptions markerOptions) {
        // Delegates fully, so clusters get the library's default icon.
        super.onBeforeClusterRendered(cluster, markerOptions);
    }

    /**
     * Empty and without a super call, so item markers are drawn with the MarkerOptions unchanged.
     */
    @Override
    protected void onBeforeClusterItemRendered(MyItem item, MarkerOptions markerOptions) {
    }
}
