/*
 * One stoppage of a vehicle from the report JSON, with raw start and end time strings,
 * coordinates, a numeric duration and an address; the ApplicationDate getters parse the time
 * strings through CommonUtils.isValidDate on each call.
 */
package com.dratara.world.Models.StoppageReport;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;

import java.io.Serializable;

public class StoppageResult implements Serializable {
    @SerializedName("vehicleNo")
    private String vehicleNo;

    @SerializedName("stoppageStartTime")
    private String stoppageStartTime;

    @SerializedName("stoppageLat")
    private double stoppageLat;


    @SerializedName("stoppageLng")
    private double stoppageLng;

    @SerializedName("stoppageEndTime")
    private String stoppageEndTime;

    /**
     * Duration is a long here, whereas DormantResult keeps its duration as a string, so for this
     * report the JSON value has to be readable as a whole number.
     */
    @SerializedName("duration")
    private long duration;

    @SerializedName("stoppageAddress")
    private String stoppageAddress;

    private ApplicationDate sEndAppDate;

    private ApplicationDate sStartAppDate;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getStoppageStartTime() {
        return stoppageStartTime;
    }

    public double getStoppageLat() {
        return stoppageLat;
    }

    public double getStoppageLng() {
        return stoppageLng;
    }

    public String getStoppageEndTime() {
        return stoppageEndTime;
    }

    public long getDuration() {
        return duration;
    }

    public String getStoppageAddress() {
        return stoppageAddress;
    }

    /**
     * Parses stoppageEndTime anew on every call, so two calls return separately built results.
     */
    public ApplicationDate getSEndAppTime() {

        return  CommonUtils.isValidDate(stoppageEndTime);

    }

    public ApplicationDate getSStartAppTime() {
        return  CommonUtils.isValidDate(stoppageStartTime);

    }
}
