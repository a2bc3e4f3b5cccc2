/*
 * Describes the tracked device and vehicle for one dashboard entry: identifiers, vehicle number
 * and type, feature flags and the speed threshold. All of it is read from JSON and exposed
 * read-only.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Device implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("imei")
    @Expose
    private String imei;

    @SerializedName("vehicleNo")
    @Expose
    private String vehicleNo;

    @SerializedName("remarks")
    @Expose
    private String remarks;

    /**
     * Boxed Boolean, so doorEnable and acEnable are null when the key is absent, and unboxing such
     * a value in a condition throws NullPointerException.
     */
    @SerializedName("doorEnable")
    @Expose
    private Boolean doorEnable;

    @SerializedName("acEnable")
    @Expose
    private Boolean acEnable;

    /**
     * Primitive int, so a missing vehicleTypeId or overSpeedLimit reads as 0, which cannot be told
     * apart from a 0 the server actually sent.
     */
    @SerializedName("vehicleTypeId")
    @Expose
    private int vehicleTypeId;

    @SerializedName("vehicleTypeName")
    @Expose
    private String vehicleTypeName;

    @SerializedName("overSpeedLimit")
    @Expose
    private int overSpeedLimit;

    public Integer getId() {
        return id;
    }

    public String getImei() {
        return imei;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getRemarks() {
        return remarks;
    }

    public Boolean getDoorEnable() {
        return doorEnable;
    }

    public Boolean getAcEnable() {
        return acEnable;
    }

    public int getVehicleTypeId() {
        return vehicleTypeId;
    }

    public String getVehicleTypeName() {
        return vehicleTypeName;
    }

    public int getOverSpeedLimit() {
        return overSpeedLimit;
    }
}
