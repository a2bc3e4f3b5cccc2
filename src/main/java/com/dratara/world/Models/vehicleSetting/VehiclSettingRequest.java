/*
 * Request body for a vehicle setting, sent as JSON with the keys "id", "VehicleTypeId" and
 * "VehicleNo". It has no getters, so its values leave the object only through serialization.
 */
package com.dratara.world.Models.vehicleSetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehiclSettingRequest implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("VehicleTypeId")
    private int VehicleTypeId;
    @Expose
    @SerializedName("VehicleNo")
    private String VehicleNo;

    public VehiclSettingRequest(int id, int vehicleTypeId, String vehicleNo) {
        this.id = id;
        VehicleTypeId = vehicleTypeId;
        VehicleNo = vehicleNo;
    }
}
