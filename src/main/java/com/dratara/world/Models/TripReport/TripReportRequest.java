/*
 * Carries a device id and start and end time strings for a trip report query; unlike the stoppage
 * and dormant requests it implements Serializable.
 */
package com.dratara.world.Models.TripReport;

import java.io.Serializable;

public class TripReportRequest implements Serializable {
    private int DeviceId;
    private String StartTime;
    private String EndTime;

    public TripReportRequest(int deviceId, String startTime, String endTime) {
        DeviceId = deviceId;
        StartTime = startTime;
        EndTime = endTime;
    }
}
