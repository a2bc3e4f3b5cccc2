package com.dratara.world.Models.notificationData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Data of a push message. Every value arrives as a string; Gson reads the numbers and the
 * "true"/"false" flags from them.
 */
public class NotificationData implements Serializable {

    @SerializedName("deviceId")
    @Expose
    private int deviceId;

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("body")
    @Expose
    private String body;

    @SerializedName("vehicleNo")
    @Expose
    private String vehicleNo;

    @SerializedName("image")
    @Expose
    private String image;

    /**
     * "yyyy-MM-ddTHH:mm:ss"; must be present.
     */
    @SerializedName("date")
    @Expose
    private String date;

    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * 1..8: ignition, AC, overspeed, power, immobilization, geofence, SOS, parking.
     */
    @SerializedName("alertType")
    @Expose
    private int alertType;

    @SerializedName(value = "isVoice", alternate = {"voice"})
    @Expose
    private boolean voice;

    @SerializedName(value = "isCalling", alternate = {"calling"})
    @Expose
    private boolean calling;

    public int getDeviceId() {
        return deviceId;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getImage() {
        return image;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    public int getAlertType() {
        return alertType;
    }

    public boolean isVoice() {
        return voice;
    }

    public boolean isCalling() {
        return calling;
    }
}
