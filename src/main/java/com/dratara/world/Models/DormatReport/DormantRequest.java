/*
 * Carries a device id and start and end time strings for a dormant report query, set once in the
 * constructor and offered through no getters or setters.
 */
package com.dratara.world.Models.DormatReport;

public class DormantRequest {
    private int DeviceId;
    private String StartTime;

    public DormantRequest(int deviceId, String startTime, String endTime) {
        DeviceId = deviceId;
        StartTime = startTime;
        EndTime = endTime;
    }

    private String EndTime;
}
