/*
 * Describes one overspeed event for a device: the vehicle, a position, the reported and average
 * speeds, start and end times and coordinates, a duration and a distance. Every field is boxed, so
 * any key missing from the JSON leaves its getter returning null rather than zero. Gson sets the
 * values, and only getters read them.
 */
package com.dratara.world.Models.overSpeedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OverSpeedListResult implements Serializable
{
    /**
     * Row number taken from the JSON; nothing here computes or checks it.
     */
    @Expose
    @SerializedName("sno")
    private Integer sno;

    @Expose
    @SerializedName("deviceId")
    private Integer deviceId;

    @Expose
    @SerializedName("vehicleNo")
    private String vehicleNo;

    /**
     * This position is separate from the start and end coordinate pairs below and comes from its
     * own keys.
     */
    @Expose
    @SerializedName("latitude")
    private Double latitude;

    @Expose
    @SerializedName("longitude")
    private Double longitude;

    @Expose
    @SerializedName("speed")
    private Integer speed;

    @Expose
    @SerializedName("overspeedStartTime")
    private String overspeedStartTime;

    @Expose
    @SerializedName("overspeedEndTime")
    private String overspeedEndTime;

    @Expose
    @SerializedName("averageSpeed")
    private Double averageSpeed;

    /**
     * Duration comes as text, unlike the numeric distance, so it must be parsed before any
     * comparison or sum.
     */
    @Expose
    @SerializedName("duration")
    private String duration;

    @Expose
    @SerializedName("totalDistance")
    private Double totalDistance;

    /**
     * The start and end coordinates form two independent lat/lng pairs, each of which may be null
     * on its own.
     */
    @Expose
    @SerializedName("overspeedStartLat")
    private Double overspeedStartLat;

    @Expose
    @SerializedName("overspeedStartLng")
    private Double overspeedStartLng;

    @Expose
    @SerializedName("overspeedEndLat")
    private Double overspeedEndLat;

    @Expose
    @SerializedName("overspeedEndLng")
    private Double overspeedEndLng;

    public Integer getSno() {
        return sno;
    }

    public Integer getDeviceId() {
        return deviceId;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    /**
     * Unboxing this Integer into an int throws NullPointerException when the "speed" key was
     * absent.
     */
    public Integer getSpeed() {
        return speed;
    }

    public String getOverspeedStartTime() {
        return overspeedStartTime;
    }

    public String getOverspeedEndTime() {
        return overspeedEndTime;
    }

    public Double getAverageSpeed() {
        return averageSpeed;
    }

    public String getDuration() {
        return duration;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public Double getOverspeedStartLat() {
        return overspeedStartLat;
    }

    public Double getOverspeedStartLng() {
        return overspeedStartLng;
    }

    public Double getOverspeedEndLat() {
        return overspeedEndLat;
    }

    public Double getOverspeedEndLng() {
        return overspeedEndLng;
    }
}
