/*
 * Wraps a single VehicleManagementLabelsData, set once through the constructor and handed back
 * unchanged by its getter; it carries no JSON annotations of its own.
 */
package com.dratara.world.Models.vehicleManagementLabels;

import java.io.Serializable;

public class VehicleManagementLabels implements Serializable {

    private VehicleManagementLabelsData vehicleManagementLabelsData;

    public VehicleManagementLabels(VehicleManagementLabelsData vehicleManagementLabelsData){
        this.vehicleManagementLabelsData=vehicleManagementLabelsData;
    }

    public VehicleManagementLabelsData getVehicleManagementLabelsData() {
        return vehicleManagementLabelsData;
    }
}
