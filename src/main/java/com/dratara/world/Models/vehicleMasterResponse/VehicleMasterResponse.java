/*
 * Wraps the object under the JSON key "Result" in the shared Result type; it is given at
 * construction and returned unchanged by getResult.
 */
package com.dratara.world.Models.vehicleMasterResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class VehicleMasterResponse implements Serializable {

    @Expose
    @SerializedName("Result")
    private Result result;

    public VehicleMasterResponse(Result result){
        this.result=result;
    }

    public Result getResult() {
        return result;
    }
}
