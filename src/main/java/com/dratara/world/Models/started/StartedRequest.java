/*
 * Builds the JSON body that sends a device id and a starter status integer, in that constructor
 * order, under the capitalised keys "DeviceId" and "StarterStatus".
 */
package com.dratara.world.Models.started;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StartedRequest implements Serializable {

    @Expose
    @SerializedName("DeviceId")
    private int DeviceId;

    @Expose
    @SerializedName("StarterStatus")
    private int StarterStatus;

    public StartedRequest(int deviceId, int starterstatus) {
        this.DeviceId = deviceId;
        this.StarterStatus = starterstatus;
    }

}
