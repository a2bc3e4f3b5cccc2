/*
 * Holds a message and a nested Result, read from the lowercase "message" and "result" keys rather
 * than the capitalised keys used by ProfileDataResponse.
 */
package com.dratara.world.Models.profileResultData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class ProfileResult implements Serializable
{
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("result")
    private Result result;

    public String getMessage() {
        return message;
    }

    public Result getResult() {
        return result;
    }
}
