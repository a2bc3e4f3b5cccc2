/*
 * Builds the body of a distance report query: a device id plus a start and end time under
 * capitalised JSON keys, fixed at construction since no setters exist.
 */
package com.dratara.world.Models.distanceReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistanceReportRequest implements Serializable{

    @SerializedName("DeviceId")
    @Expose
    private int DeviceId;
    @SerializedName("StartTime")
    @Expose
    private String StartTime;
    @SerializedName("EndTime")
    @Expose
    private String EndTime;

    /**
     * The times pass through as plain strings, with no parsing or check of their order.
     */
    public DistanceReportRequest(int deviceId, String startTime, String endTime) {
        this.DeviceId = deviceId;
        this.StartTime = startTime;
        this.EndTime = endTime;
    }

}
