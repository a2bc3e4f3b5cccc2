/*
 * Holds one vehicle's insurance record: row and device ids, an insurance id and company name, a
 * numeric value in insuredIdV, start and end dates, a policy image field and timestamps. Dates
 * remain strings in whatever format the server sends. Ids are boxed, so a field absent from the
 * JSON comes back as null. Instances are built by Gson or through the all-argument constructor,
 * and there are no setters.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleInsurance implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("insuranceId")
    @Expose
    private Integer insuranceId;
    @SerializedName("insuranceCompanyName")
    @Expose
    private String insuranceCompanyName;
    /**
     * Boxed Double: it is null when the key is missing, so arithmetic on getInsuredIdV needs a
     * null check first to avoid a NullPointerException on unboxing.
     */
    @SerializedName("insuredIdV")
    @Expose
    private Double insuredIdV;
    @SerializedName("insuranceOn")
    @Expose
    private String insuranceOn;
    @SerializedName("insuranceValidTill")
    @Expose
    private String insuranceValidTill;
    @SerializedName("imageInsurancePolicy")
    @Expose
    private String imageInsurancePolicy;
    @SerializedName("creationTime")
    @Expose
    private String creationTime;
    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    /**
     * Takes all ten values by position; insuranceOn and insuranceValidTill are adjacent Strings,
     * so swapping them compiles silently.
     */
    public VehicleInsurance(Integer id, Integer deviceId, Integer insuranceId, String insuranceCompanyName, Double insuredIdV, String insuranceOn, String insuranceValidTill, String imageInsurancePolicy, String creationTime, String updationTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.insuranceId = insuranceId;
        this.insuranceCompanyName = insuranceCompanyName;
        this.insuredIdV = insuredIdV;
        this.insuranceOn = insuranceOn;
        this.insuranceValidTill = insuranceValidTill;
        this.imageInsurancePolicy = imageInsurancePolicy;
        this.creationTime = creationTime;
        this.updationTime = updationTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getInsuranceId() {
        return insuranceId;
    }

    public String getInsuranceCompanyName() {
        return insuranceCompanyName;
    }

    public Double getInsuredIdV() {
        return insuredIdV;
    }

    public String getInsuranceOn() {
        return insuranceOn;
    }

    public String getInsuranceValidTill() {
        return insuranceValidTill;
    }

    public String getImageInsurancePolicy() {
        return imageInsurancePolicy;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
