/*
 * Carries a device id and an odometer reading, written out under the JSON keys DeviceId and
 * OdoMeter.
 */
package com.dratara.world.Models.odo_meter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OdoMeterRequest implements Serializable
{
    @Expose
    @SerializedName("DeviceId")
    private int DeviceId;

    @Expose
    @SerializedName("OdoMeter")
    private double OdoMeter;

    /**
     * Both values are stored exactly as given, with no range or sign check.
     */
    public OdoMeterRequest(int deviceId, double odoMeter) {
        DeviceId = deviceId;
        OdoMeter = odoMeter;
    }
}
