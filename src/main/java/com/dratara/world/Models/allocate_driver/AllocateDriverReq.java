/*
 * Gson, with no annotations here, writes the field names "Id" and "DeviceId" as JSON keys.
 */
package com.dratara.world.Models.allocate_driver;

public class AllocateDriverReq {

    private int Id;

    private int DeviceId;

    public AllocateDriverReq(int id, int deviceId) {
        Id = id;
        DeviceId = deviceId;
    }
}
