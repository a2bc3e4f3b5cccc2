package com.dratara.world.Models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Envelope shared by the responses that extend it: the capitalised "Version", "StatusCode" and
 * "Message" keys, as DashboardDataResponse declares them.
 */
public class ResponseData implements Serializable {

    @SerializedName("Version")
    @Expose
    private String version;

    @SerializedName("StatusCode")
    @Expose
    private Integer statusCode;

    @SerializedName("Message")
    @Expose
    private String message;

    public ResponseData(String version, Integer statusCode, String message) {
        this.version = version;
        this.statusCode = statusCode;
        this.message = message;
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
}
