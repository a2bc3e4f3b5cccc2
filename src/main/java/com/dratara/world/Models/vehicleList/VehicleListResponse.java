/*
 * Vehicle list reply: ResponseData takes message, status code and status, and the "Result" array
 * becomes a list of VehicleList entries from the allocateList package.
 */
package com.dratara.world.Models.vehicleList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;
import com.dratara.world.Models.allocateList.VehicleList;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleListResponse extends ResponseData implements Serializable {
    @SerializedName("Result")
    @Expose
    private ArrayList<VehicleList> vehicleList;

    /**
     * Status-only constructor; vehicleList stays null, so callers of getVehicleList must handle
     * null as well as an empty list.
     */
    public VehicleListResponse(String message, Integer statusCode, String status) {
        super(message, statusCode, status);
    }

    public VehicleListResponse(String message, Integer statusCode, String status, ArrayList<VehicleList> vehicleList) {
        super(message, statusCode, status);
        this.vehicleList = vehicleList;
    }

    public ArrayList<VehicleList> getVehicleList() {
        return vehicleList;
    }
}
