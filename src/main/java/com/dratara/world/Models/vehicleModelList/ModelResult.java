/*
 * One vehicle model entry, holding an id and the model name read from the key "vehModelName". With
 * no declared constructor, its fields stay 0 and null until deserialization sets them.
 */
package com.dratara.world.Models.vehicleModelList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ModelResult implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("vehModelName")
    private String vehModelName;

    public int getId() {
        return id;
    }

    public String getVehModelName() {
        return vehModelName;
    }
}
