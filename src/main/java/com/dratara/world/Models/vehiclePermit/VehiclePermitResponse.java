/*
 * Wraps the permit payload found under the JSON key "Result" in the shared Result type. It is set
 * once at construction and read back through getResult.
 */
package com.dratara.world.Models.vehiclePermit;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class VehiclePermitResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private Result result;

    public VehiclePermitResponse(Result result){
        this.result=result;
    }

    public Result getResult() {
        return result;
    }
}
