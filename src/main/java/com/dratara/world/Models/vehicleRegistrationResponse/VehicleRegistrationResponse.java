/*
 * Carries the registration payload read from the JSON key "Result" as a shared Result object; the
 * constructor sets it once and getResult returns it.
 */
package com.dratara.world.Models.vehicleRegistrationResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class VehicleRegistrationResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private Result result;

    public VehicleRegistrationResponse(Result result){
        this.result=result;
    }

    public Result getResult() {
        return result;
    }
}
