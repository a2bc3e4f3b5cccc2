/*
 * Builds the body of a history replay query: a device id, start time and end time under
 * "DeviceId", "StartTime" and "EndTime". The constructor sets them once, and getters read them
 * back.
 */
package com.dratara.world.Models.historyReplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryReplayRequest implements Serializable {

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
     * The times stay as raw strings in whatever format the caller passes; nothing here checks them
     * or their order.
     */
    public HistoryReplayRequest(int deviceId, String startTime, String endTime) {
        this.DeviceId = deviceId;
        this.StartTime = startTime;
        this.EndTime = endTime;
    }

    public int getDeviceId() {
        return DeviceId;
    }

    public String getStartTime() {
        return StartTime;
    }

    public String getEndTime() {
        return EndTime;
    }

}
