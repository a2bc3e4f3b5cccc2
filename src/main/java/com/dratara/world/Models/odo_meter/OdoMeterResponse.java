/*
 * Wraps the Result object parsed from the "Result" key of an odometer reply.
 */
package com.dratara.world.Models.odo_meter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class OdoMeterResponse implements Serializable
{
@Expose
@SerializedName("Result")
    private Result result;

    /**
     * Lets callers build a response directly; during parsing, Gson sets the field reflectively
     * instead.
     */
    public OdoMeterResponse(Result result) {
        this.result = result;
    }

    public Result getResult() {
        return result;
    }
}
