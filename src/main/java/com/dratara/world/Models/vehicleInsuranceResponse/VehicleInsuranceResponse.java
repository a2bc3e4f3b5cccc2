/*
 * Envelope for a vehicle insurance reply that uses the same Result type as the fitness reply;
 * getResult returns it unchanged, or null if "Result" was absent.
 */
package com.dratara.world.Models.vehicleInsuranceResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class VehicleInsuranceResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private Result result;

    public VehicleInsuranceResponse(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
