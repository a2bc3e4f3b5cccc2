/*
 * Reads a vehicle type list reply. Message, code and status pass to ResponseData through super,
 * and the "Result" array maps to VehicleTypeResult entries, which getResult returns as the same
 * list it holds.
 */
package com.dratara.world.Models.vehicleType;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleTypeResponse extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private ArrayList<VehicleTypeResult> result;

    public VehicleTypeResponse(String message, Integer code, String status, ArrayList<VehicleTypeResult> result) {
        super(message, code, status);
        this.result = result;
    }

    public ArrayList<VehicleTypeResult> getResult() {
        return result;
    }
}
