/*
 * Holds the Result object parsed from the "Result" key of a logout reply; the getter returns null
 * when that key is absent.
 */
package com.dratara.world.Models.logout;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class LogoutResponse implements Serializable
{
    @SerializedName("Result")
    private Result result;

    public Result getResult() {
        return result;
    }
}
