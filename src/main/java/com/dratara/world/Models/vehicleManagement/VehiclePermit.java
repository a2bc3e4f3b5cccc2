/*
 * Holds one vehicle's permit: row and device ids, a permit number, issue and validity dates, an
 * image field and record timestamps. It has the same shape as VehicleFitness, with a permit number
 * in place of a certificate number. All values are kept exactly as received, dates stay strings,
 * and no method changes them after construction.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehiclePermit implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;

    @SerializedName("permitNo")
    @Expose
    private String permitNo;

    @SerializedName("issueDate")
    @Expose
    private String issueDate;

    @SerializedName("validDate")
    @Expose
    private String validDate;

    @SerializedName("imagePermit")
    @Expose
    private String imagePermit;

    @SerializedName("creationTime")
    @Expose
    private String creationTime;

    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    /**
     * Stores the eight arguments unchanged; issueDate and validDate are adjacent Strings, so
     * passing them in the wrong order compiles silently and swaps the two dates.
     */
    public VehiclePermit(Integer id, Integer deviceId, String permitNo, String issueDate, String validDate, String imagePermit, String creationTime, String updationTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.permitNo = permitNo;
        this.issueDate = issueDate;
        this.validDate = validDate;
        this.imagePermit = imagePermit;
        this.creationTime = creationTime;
        this.updationTime = updationTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getPermitNo() {
        return permitNo;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getImagePermit() {
        return imagePermit;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
