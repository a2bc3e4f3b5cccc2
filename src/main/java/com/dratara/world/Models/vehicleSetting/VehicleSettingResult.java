/*
 * Holds the single "message" string from a vehicle setting result, filled by deserialization
 * because the class declares no constructor.
 */
package com.dratara.world.Models.vehicleSetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleSettingResult implements Serializable {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
