/*
 * Reply carrying one vehicle's full management record: its own StatusCode and Message plus a
 * VehicleManagementResult under "Result". Unlike the list replies, it does not extend ResponseData
 * and has no status text.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleManagementResponse implements Serializable {

    /**
     * Primitive int, so a reply lacking "StatusCode" reads as 0 rather than null.
     */
    @SerializedName("StatusCode")
    @Expose
    private int statusCode;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Result")
    @Expose
    private VehicleManagementResult vehicleManagementResult;

    public VehicleManagementResponse(int statusCode, String message, VehicleManagementResult vehicleManagementResult) {
        this.statusCode = statusCode;
        this.message = message;
        this.vehicleManagementResult = vehicleManagementResult;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public VehicleManagementResult getVehicleManagementResult() {
        return vehicleManagementResult;
    }
}
