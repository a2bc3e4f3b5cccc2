/*
 * One vehicle row from the "vehicleList" array, with device id, vehicle number, branch id and
 * name, and an allocation flag. Gson fills it through the serialized names, and the constructor
 * and setters let callers build or change rows by hand.
 */
package com.dratara.world.Models.allocateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleList implements Serializable {

    @Expose
    @SerializedName("deviceId")
    private Integer deviceId;

    @Expose
    @SerializedName("vehicleNo")
    private String vehicleNo;

    @Expose
    @SerializedName("branchId")
    private Integer branchId;

    @Expose
    @SerializedName("branchName")
    private String branchName;

    /**
     * A primitive, so a missing "isAllocated" key reads as false, while the absent Integer ids
     * read as null.
     */
    @Expose
    @SerializedName("isAllocated")
    private boolean isAllocated;

    public VehicleList(Integer deviceId, String vehicleNo, Integer branchId, String branchName, boolean isAllocated) {
        this.deviceId = deviceId;
        this.vehicleNo = vehicleNo;
        this.branchId = branchId;
        this.branchName = branchName;
        this.isAllocated = isAllocated;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public Integer getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public boolean isAllocated() {
        return isAllocated;
    }

    /**
     * Setters change the row in place, so the list returned by AllocateListResult.getVehicleList
     * shows the change.
     */
    public void setDeviceId(Integer deviceId) {
        this.deviceId = deviceId;
    }

    public void setVehicleNo(String vehicleNo) {
        this.vehicleNo = vehicleNo;
    }

    public void setBranchId(Integer branchId) {
        this.branchId = branchId;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setAllocated(boolean allocated) {
        isAllocated = allocated;
    }
}
