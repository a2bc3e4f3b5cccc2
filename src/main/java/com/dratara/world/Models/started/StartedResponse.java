/*
 * Holds the reply to a starter request, parsing its "Result" object into the shared Result type,
 * so only the keys present in that reply get filled.
 */
package com.dratara.world.Models.started;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class StartedResponse implements Serializable {

    @Expose
    @SerializedName("Result")
    private Result result;

    public StartedResponse(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
