/*
 * Bundles the filter for an overspeed list query (device, start and end times, minimum count and
 * speed limit), sent under capitalised JSON keys.
 */
package com.dratara.world.Models.overSpeedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverSpeedListRequest implements Serializable
{
    /**
     * These are boxed Integers and may be null; by default Gson leaves null fields out of the
     * output unless serializeNulls is enabled.
     */
    @Expose
    @SerializedName("DeviceId")
    private Integer deviceId;

    /**
     * The times are passed as plain strings, so their format is whatever the caller builds.
     */
    @Expose
    @SerializedName("StartTime")
    private String startTime;

    @Expose
    @SerializedName("EndTime")
    private String endTime;

    @Expose
    @SerializedName("MinCount")
    private Integer minCount;

    @Expose
    @SerializedName("SpeedLimit")
    private Integer speedLimit;

    public OverSpeedListRequest(Integer deviceId, String startTime, String endTime, Integer minCount, Integer speedLimit) {
        this.deviceId = deviceId;
        this.startTime = startTime;
        this.endTime = endTime;
        this.minCount = minCount;
        this.speedLimit = speedLimit;
    }
}
