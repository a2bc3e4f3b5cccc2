/*
 * A serializable value holder for one stored notification, with no setters, so a changed
 * notification means a new instance. Every field is a primitive or a String, so an instance
 * serializes whole, for example into a Bundle or an Intent extra.
 */
package com.dratara.world.database;

import java.io.Serializable;

/**
 * One stored push notification. date is the server's "yyyy-MM-dd HH:mm:ss", currentTime the
 * receive time "yyyy/MM/dd HH:mm:ss", notificationType the alert type 1..8.
 */
public class GPSIndiaData implements Serializable {

    private int id;
    private int deviceId;
    private String body;
    private String title;
    private String isCalling;
    private String isVoice;
    private String vehicleNo;
    private String image;
    private String date;
    private String duration;
    private String currentTime;
    private int isRead;
    private int notificationType;

    /**
     * Arguments map one to one onto the fields in declaration order. Nine of the thirteen are
     * Strings and the other four are ints, so two swapped arguments of the same type still
     * compile; callers must keep this exact order.
     */
    public GPSIndiaData(int id, int deviceId, String body, String title, String isCalling, String isVoice, String vehicleNo,
                        String image, String date, String duration, String currentTime, int isRead, int notificationType) {
        this.id = id;
        this.deviceId = deviceId;
        this.body = body;
        this.title = title;
        this.isCalling = isCalling;
        this.isVoice = isVoice;
        this.vehicleNo = vehicleNo;
        this.image = image;
        this.date = date;
        this.duration = duration;
        this.currentTime = currentTime;
        this.isRead = isRead;
        this.notificationType = notificationType;
    }

    public String getBody() {
        return body;
    }

    public String getTitle() {
        return title;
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

    public String getCurrentTime() {
        return currentTime;
    }

    public int getNotificationType() {
        return notificationType;
    }
}
