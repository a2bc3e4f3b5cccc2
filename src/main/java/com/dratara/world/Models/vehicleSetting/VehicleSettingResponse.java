/*
 * Reads a vehicle setting reply: message, code and status pass to ResponseData through super, and
 * the object under "Result" becomes a VehicleSettingResult holding the server's message.
 */
package com.dratara.world.Models.vehicleSetting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class VehicleSettingResponse extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private VehicleSettingResult result;

    public VehicleSettingResponse(String message, Integer code, String status, VehicleSettingResult result) {
        super(message, code, status);
        this.result = result;
    }

    public VehicleSettingResult getResult() {
        return result;
    }
}
