/*
 * Envelope for a vehicle fitness reply: the "Result" JSON object becomes a Result, which getResult
 * returns unchanged, or null when the key is missing.
 */
package com.dratara.world.Models.vehicleFitnessResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class VehicleFitnessResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private Result result;

    public VehicleFitnessResponse(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
