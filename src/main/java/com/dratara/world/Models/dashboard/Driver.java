/*
 * Carries the driver assigned to a dashboard entry, with name, contact details and a profile image
 * reference, read-only after Gson parsing.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Driver implements Serializable{

    /**
     * The JSON key is "driverId" while the field and getter use driverid, so renaming the field
     * keeps the mapping only while this annotation stays.
     */
    @SerializedName("driverId")
    @Expose
    private int driverid;

    @SerializedName("driverName")
    @Expose
    private String driverName;

    @SerializedName("phoneNo")
    @Expose
    private String phoneNo;

    @SerializedName("emailId")
    @Expose
    private String emailId;

    @SerializedName("profileImage")
    @Expose
    private String profileImage;

    public String getEmailId() {
        return emailId;
    }

    public String getDriverName() {
        return driverName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public int getDriverid() {
        return driverid;
    }
}
