/*
 * One entry of a fuel type list: a numeric id paired with its name; a missing "id" key leaves the
 * id at 0.
 */
package com.dratara.world.Models.vehicleFuleTypeList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FuelListResult implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("fuelTypeName")
    @Expose
    private String fuelTypeName;

    public int getId() {
        return id;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }
}
