/*
 * Carries a device id and start and end time strings for a stoppage report query, set once in the
 * constructor.
 */
package com.dratara.world.Models.StoppageReport;

public class StoppageRequest {
    private int DeviceId;
    private String StartTime;
    private String EndTime;

    public StoppageRequest(int deviceId, String startTime, String endTime) {
        DeviceId = deviceId;
        StartTime = startTime;
        EndTime = endTime;
    }
}
