/*
 * Holds one vehicle's fitness certificate as sent by the server: its own id, the device it belongs
 * to, the certificate number, issue and validity dates, an image field and record timestamps.
 * Every value, dates included, is kept as received, and the class neither parses nor checks any of
 * them. Fields are set only through the constructor or by Gson.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleFitness implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;
    @SerializedName("certificateNo")
    @Expose
    private String certificateNo;
    @SerializedName("issueDate")
    @Expose
    private String issueDate;
    @SerializedName("validDate")
    @Expose
    private String validDate;
    @SerializedName("imageFitness")
    @Expose
    private String imageFitness;
    @SerializedName("creationTime")
    @Expose
    private String creationTime;
    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    /**
     * Copies each argument straight into its field; nulls are accepted and later returned as-is by
     * the getters.
     */
    public VehicleFitness(Integer id, Integer deviceId, String certificateNo, String issueDate, String validDate, String imageFitness, String creationTime, String updationTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.certificateNo = certificateNo;
        this.issueDate = issueDate;
        this.validDate = validDate;
        this.imageFitness = imageFitness;
        this.creationTime = creationTime;
        this.updationTime = updationTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getImageFitness() {
        return imageFitness;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
