/*
 * Represents a profile reply: a version, a status code, a message and a Result payload, each read
 * from a capitalised JSON key.
 */
package com.dratara.world.Models.profileResultData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;

public class ProfileDataResponse implements Serializable
{
    @Expose
    @SerializedName("Version")
    private String Version;

    /**
     * Unlike the Integer status that ResponseData subclasses pass up, this is a primitive int, so
     * a missing "StatusCode" key reads as 0.
     */
    @Expose
    @SerializedName("StatusCode")
    private int StatusCode;

    @Expose
    @SerializedName("Message")
    private String Message;

    @Expose
    @SerializedName("Result")
    private Result profileResultData;

    /**
     * Builds a full reply by hand, storing all four values unchanged.
     */
    public ProfileDataResponse(String version, int statusCode, String message, Result profileResultData) {
        Version = version;
        StatusCode = statusCode;
        Message = message;
        this.profileResultData = profileResultData;
    }

    public String getVersion() {
        return Version;
    }

    public int getStatusCode() {
        return StatusCode;
    }

    public String getMessage() {
        return Message;
    }

    public Result getProfileResultData() {
        return profileResultData;
    }
}
