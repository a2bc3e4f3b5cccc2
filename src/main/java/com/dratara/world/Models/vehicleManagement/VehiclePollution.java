/*
 * Holds one vehicle's pollution certificate record as read from JSON, with each field bound by
 * @SerializedName to a JSON key of the same name. Values are set once, by the constructor or by
 * Gson, and read back only through getters, so the object cannot be changed after it is built.
 */
package com.dratara.world.Models.vehicleManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehiclePollution implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("deviceId")
    @Expose
    private Integer deviceId;

    @SerializedName("stateId")
    @Expose
    private Integer stateId;

    @SerializedName("stateName")
    @Expose
    private String stateName;

    /**
     * issueDate and validDate stay raw strings. No date parsing happens here, and nothing checks
     * that validDate falls after issueDate, so callers must parse both in whatever format the
     * server sends.
     */
    @SerializedName("issueDate")
    @Expose
    private String issueDate;

    @SerializedName("validDate")
    @Expose
    private String validDate;

    /**
     * imagePollution is kept as the plain string received; nothing here loads or checks it.
     */
    @SerializedName("imagePollution")
    @Expose
    private String imagePollution;

    @SerializedName("creationTime")
    @Expose
    private String creationTime;

    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    /**
     * Arguments are stored in the order given, with no null checks, so any of the boxed Integer
     * fields may hold null.
     */
    public VehiclePollution(Integer id, Integer deviceId, Integer stateId, String stateName,
                            String issueDate, String validDate,
                            String imagePollution, String creationTime,
                            String updationTime) {
        this.id = id;
        this.deviceId = deviceId;
        this.stateId = stateId;
        this.stateName = stateName;
        this.issueDate = issueDate;
        this.validDate = validDate;
        this.imagePollution = imagePollution;
        this.creationTime = creationTime;
        this.updationTime = updationTime;
    }

    public Integer getId() {
        return id;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public Integer getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getValidDate() {
        return validDate;
    }

    public String getImagePollution() {
        return imagePollution;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
