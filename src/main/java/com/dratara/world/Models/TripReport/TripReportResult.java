/*
 * One trip of a vehicle from the report JSON: start and end times and coordinates, top and average
 * speed, duration and distance. Every value, numbers included, is kept as the string the server
 * sent, so any arithmetic, sorting or map placement needs the caller to parse it first.
 */
package com.dratara.world.Models.TripReport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TripReportResult implements Serializable {

    /**
     * Takes eleven strings in a fixed order (vehicle, start time, start lat, start lng, end time,
     * end lat, end lng, max speed, average speed, duration, distance); since all share one type,
     * swapping two arguments still compiles and silently mislabels the data.
     */
    public TripReportResult(String vehicleNo, String tripStartTime, String tripStartLat, String tripStartLng, String tripEndTime, String tripEndLat, String tripEndLng, String tripMaxSpeed, String tripAvgSpeed, String tripDuration, String tripDistance) {
        this.vehicleNo = vehicleNo;
        this.tripStartTime = tripStartTime;
        this.tripStartLat = tripStartLat;
        this.tripStartLng = tripStartLng;
        this.tripEndTime = tripEndTime;
        this.tripEndLat = tripEndLat;
        this.tripEndLng = tripEndLng;
        this.tripMaxSpeed = tripMaxSpeed;
        this.tripAvgSpeed = tripAvgSpeed;
        this.tripDuration = tripDuration;
        this.tripDistance = tripDistance;
    }

    @SerializedName("vehicleNo")
    private String vehicleNo;

    @SerializedName("tripStartTime")
    private String tripStartTime;

    /**
     * Latitude held as text, for example "12.97", which Double.parseDouble turns into 12.97.
     */
    @SerializedName("tripStartLat")
    private String tripStartLat;

    @SerializedName("tripStartLng")
    private String tripStartLng;

    @SerializedName("tripEndTime")
    private String tripEndTime;

    @SerializedName("tripEndLat")
    private String tripEndLat;

    @SerializedName("tripEndLng")
    private String tripEndLng;

    @SerializedName("tripMaxSpeed")
    private String tripMaxSpeed;

    @SerializedName("tripAvgSpeed")
    private String tripAvgSpeed;

    @SerializedName("tripDuration")
    private String tripDuration;

    @SerializedName("tripDistance")
    private String tripDistance;

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getTripStartTime() {
        return tripStartTime;
    }

    public String getTripStartLat() {
        return tripStartLat;
    }

    public String getTripStartLng() {
        return tripStartLng;
    }

    public String getTripEndTime() {
        return tripEndTime;
    }

    public String getTripEndLat() {
        return tripEndLat;
    }

    public String getTripEndLng() {
        return tripEndLng;
    }

    public String getTripMaxSpeed() {
        return tripMaxSpeed;
    }

    public String getTripAvgSpeed() {
        return tripAvgSpeed;
    }

    public String getTripDuration() {
        return tripDuration;
    }

    public String getTripDistance() {
        return tripDistance;
    }
}
