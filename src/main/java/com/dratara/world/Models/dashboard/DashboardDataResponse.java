/*
 * Models the top-level response envelope: version text, numeric status code, message and the
 * result payload, read from capitalised JSON keys. It offers getters only, so an instance is fixed
 * once built.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DashboardDataResponse implements Serializable {

    @SerializedName("Version")
    @Expose
    private String version;

    /**
     * Boxed, so a response without StatusCode leaves this null instead of 0, and unboxing it then
     * throws.
     */
    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("Message")
    @Expose
    private String message;

    /**
     * The whole "Result" object lands here, and callers reach the dashboard list through it.
     */
    @SerializedName("Result")
    @Expose
    private ProfileResultData profileResultData;

    public DashboardDataResponse(String version, Integer statusCode,
                                 String message, ProfileResultData profileResultData) {
        this.version = version;
        this.statusCode = statusCode;
        this.message = message;
        this.profileResultData = profileResultData;
    }

    public String getVersion() {
        return version;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }

    public ProfileResultData getProfileResultData() {
        return profileResultData;
    }
}
