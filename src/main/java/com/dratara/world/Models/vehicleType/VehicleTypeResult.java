/*
 * One vehicle type entry with an id, a type label and an icon string read from "vehicleIcon".
 * Having no declared constructor, its fields are set by deserialization and read through getters.
 */
package com.dratara.world.Models.vehicleType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleTypeResult implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("vehicleIcon")
    private String vehicleIcon;
    @Expose
    @SerializedName("vehicleType")
    private String  vehicleType;

    public int getId() {
        return id;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getVehicleIcon() {
        return vehicleIcon;
    }
}
