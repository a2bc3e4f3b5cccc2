/*
 * One dormant period of a vehicle as read from the report JSON: vehicle number, start and end
 * times as raw strings, position, a duration string and an address. The two ApplicationDate
 * getters parse the stored time strings through CommonUtils.isValidDate on every call, so the raw
 * strings stay the only stored form and no parsed date is cached.
 */
package com.dratara.world.Models.DormatReport;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;

import java.io.Serializable;

public class DormantResult implements Serializable {


    public DormantResult(String vehicleNo, String dormantStartTime, double dormantLat, double dormantLng, String dormantEndTime, String duration, String dormantAddress) {
        this.vehicleNo = vehicleNo;
        this.dormantStartTime = dormantStartTime;
        this.dormantLat = dormantLat;
        this.dormantLng = dormantLng;
        this.dormantEndTime = dormantEndTime;
        this.duration = duration;
        this.dormantAddress = dormantAddress;
    }

    @SerializedName("vehicleNo")
    private String vehicleNo;

    @SerializedName("dormantStartTime")
    private String  dormantStartTime;

    /**
     * Coordinates are primitive doubles, so a deserialized reply that lacks the key reads as 0.0
     * rather than null.
     */
    @SerializedName("dormantLat")
    private double dormantLat;
    @SerializedName("dormantLng")
    private double dormantLng;
    @SerializedName("dormantEndTime")
    private String dormantEndTime;
    @SerializedName("duration")
    private String duration;
    @SerializedName("dormantAddress")
    private String dormantAddress;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getDormantStartTime() {
        return dormantStartTime;
    }

    public double getDormantLat() {
        return dormantLat;
    }

    public double getDormantLng() {
        return dormantLng;
    }

    public String getDormantEndTime() {
        return dormantEndTime;
    }

    public String getDuration() {
        return duration;
    }

    public String getDormantAddress() {
        return dormantAddress;
    }

    /**
     * Builds a fresh ApplicationDate from dormantEndTime each time it is called, so calling it
     * inside a loop repeats the parse every time.
     */
    public ApplicationDate getDEndAppTime() { return CommonUtils.isValidDate(dormantEndTime); }

    public ApplicationDate getDStartAppTime() { return CommonUtils.isValidDate(dormantStartTime); }
}
