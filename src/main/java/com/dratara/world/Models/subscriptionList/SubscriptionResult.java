/*
 * Holds one subscription entry read from JSON: vehicle number, device id, two colour fields, the
 * last recharge amount and three dates kept as raw strings. Each *AppDate getter calls
 * CommonUtils.isValidDate on its raw string every time it is called, and the getters store
 * nothing. A parsed value therefore always follows the current string.
 */
package com.dratara.world.Models.subscriptionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;

import java.io.Serializable;

public class SubscriptionResult implements Serializable {

    @SerializedName("vehicleNo")
    @Expose
    private String vehicleNo;
    @SerializedName("installationDate")
    @Expose
    private String installationDate;
    @SerializedName("nextRechargeDate")
    @Expose
    private String nextRechargeDate;
    @SerializedName("lastRechargeDate")
    @Expose
    private String lastRechargeDate;
    /**
     * Primitive double, so a response without this key leaves it at 0.0 rather than null.
     */
    @SerializedName("lastRechargeAmount")
    @Expose
    private double lastRechargeAmount;

    @SerializedName("deviceId")
    @Expose
    private int deviceId;
    @SerializedName("color")
    @Expose
    private String color;

    @SerializedName("hexColorCode")
    @Expose
    private String HexColorCode;


    private ApplicationDate nextRechargeAppDate;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public ApplicationDate getInstallationAppDate() {
        return CommonUtils.isValidDate(installationDate);
    }

    public String getInstallationDate() {
        return installationDate;
    }

    public String getNextRechargeDate() {
        return nextRechargeDate;
    }

    public String getLastRechargeDate() {
        return lastRechargeDate;
    }

    public double getLastRechargeAmount() {
        return lastRechargeAmount;
    }

    public String getColor() {
        return color;
    }

    public String getHexColorCode() {
        return HexColorCode;
    }

    public ApplicationDate getNextRechargeAppDate() {
        return CommonUtils.isValidDate(nextRechargeDate);
    }

    public ApplicationDate getLastRechargeAppDate() {
        return CommonUtils.isValidDate(lastRechargeDate);
    }

    public int getDeviceId() {
        return deviceId;
    }
}
