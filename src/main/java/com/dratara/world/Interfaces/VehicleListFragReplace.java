/*
 * Callback receiving a dashboard list, a from string, a frame id and a selected position.
 */
package com.dratara.world.Interfaces;

import com.dratara.world.Models.dashboard.Dashboard;

import java.util.ArrayList;

public interface VehicleListFragReplace {
    void vehicleListFragReplace(ArrayList<Dashboard> dashboardArrayList, String from, int frameId, int selectedPosition);
}
