/*
 * Holds the pollution payload taken from the JSON key "Result" as a shared Result object, fixed at
 * construction and returned by getResult.
 */
package com.dratara.world.Models.vehiclePollutionResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class VehiclePollutionResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private Result result;

    public VehiclePollutionResponse(Result result){
        this.result=result;
    }

    public Result getResult() {
        return result;
    }
}
