/*
 * Holds the latest position and telemetry sample for one dashboard entry: timestamp, coordinates,
 * motion, signal and status codes, eight digital inputs and eight outputs, power readings, alarm
 * flags, distance figures, four analog inputs and temperature. Gson fills every annotated field
 * from JSON, and each getter returns the stored value unchanged except getAppDate, which derives a
 * date from the timestamp text. Boxed fields come back null when their key is missing, whereas the
 * two coordinates are primitive doubles.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;

import java.io.Serializable;

public class Gps implements Serializable{

    /**
     * Kept as the raw text from JSON, and getAppDate converts it on demand.
     */
    @SerializedName("timeStamp")
    @Expose
    private String timeStamp;

    private ApplicationDate appTime;

    /**
     * Primitive double, so a missing latitude or longitude key leaves 0.0. That is a valid
     * coordinate and looks like real data, while the boxed fields below use null to mark absence.
     */
    @SerializedName("latitude")
    @Expose
    private double latitute;

    @SerializedName("longitude")
    @Expose
    private double longitutde;

    /**
     * Heading and speed are Float and may be null, so unboxing them directly throws
     * NullPointerException when the sample lacked these keys.
     */
    @SerializedName("heading")
    @Expose
    private Float heading;

    @SerializedName("speed")
    @Expose
    private Float speed;

    @SerializedName("satCount")
    @Expose
    private Integer satCount;

    /**
     * gpsStatus and vehicleStatus arrive as bare integer codes, and this class does not interpret
     * them.
     */
    @SerializedName("gpsStatus")
    @Expose
    private Integer gpsStatus;

    @SerializedName("vehicleStatus")
    @Expose
    private Integer vehicleStatus;

    @SerializedName("opName")
    @Expose
    private String opName;

    /**
     * Each of the eight digital inputs, and the eight outputs below, is a separate Integer rather
     * than an array, so code that walks them has to call the numbered getters one by one.
     */
    @SerializedName("digitalInput1")
    @Expose
    private Integer digitalInput1;

    @SerializedName("digitalInput2")
    @Expose
    private Integer digitalInput2;

    @SerializedName("digitalInput3")
    @Expose
    private Integer digitalInput3;

    @SerializedName("digitalInput4")
    @Expose
    private Integer digitalInput4;

    @SerializedName("digitalInput5")
    @Expose
    private Integer digitalInput5;

    @SerializedName("digitalInput6")
    @Expose
    private Integer digitalInput6;

    @SerializedName("digitalInput7")
    @Expose
    private Integer digitalInput7;

    @SerializedName("digitalInput8")
    @Expose
    private Integer digitalInput8;

    @SerializedName("digitalOutput1")
    @Expose
    private Integer digitalOutput1;

    @SerializedName("digitalOutput2")
    @Expose
    private Integer digitalOutput2;

    @SerializedName("digitalOutput3")
    @Expose
    private Integer digitalOutput3;

    @SerializedName("digitalOutput4")
    @Expose
    private Integer digitalOutput4;

    @SerializedName("digitalOutput5")
    @Expose
    private Integer digitalOutput5;

    @SerializedName("digitalOutput6")
    @Expose
    private Integer digitalOutput6;

    @SerializedName("digitalOutput7")
    @Expose
    private Integer digitalOutput7;

    @SerializedName("digitalOutput8")
    @Expose
    private Integer digitalOutput8;

    @SerializedName("externalPower")
    @Expose
    private Integer externalPower;

    /**
     * Voltages are Float and the analog readings Double, and no unit conversion happens here, so
     * values are exactly as the JSON sent them.
     */
    @SerializedName("mainVoltage")
    @Expose
    private Float mainVoltage;

    @SerializedName("batteryVoltage")
    @Expose
    private Float batteryVoltage;

    /**
     * panicStatus and tamperStatus are Integer codes and are null when absent.
     */
    @SerializedName("panicStatus")
    @Expose
    private Integer panicStatus;

    @SerializedName("tamperStatus")
    @Expose
    private Integer tamperStatus;

    /**
     * The odometer comes as a String, unlike currentDayDistance, which is a Float, so arithmetic
     * on it needs parsing first.
     */
    @SerializedName("odoMeter")
    @Expose
    private String odoMeter;

    @SerializedName("currentDayDistance")
    @Expose
    private Float currentDayDistance;

    @SerializedName("analogInput1")
    @Expose
    private Double analogInput1;

    @SerializedName("analogInput2")
    @Expose
    private Double analogInput2;

    @SerializedName("analogInput3")
    @Expose
    private Double analogInput3;

    @SerializedName("analogInput4")
    @Expose
    private Double analogInput4;

    @SerializedName("temperature")
    @Expose
    private Double temperature;

    /**
     * Converts timeStamp through CommonUtils.isValidDate on every call, and the result is not
     * stored in appTime, so callers that need it often may keep their own copy.
     */
    public ApplicationDate getAppDate() {
        return CommonUtils.isValidDate(timeStamp);
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public double getLatitute() {
        return latitute;
    }

    public double getLongitutde() {
        return longitutde;
    }

    public Float getHeading() {
        return heading;
    }

    public Float getSpeed() {
        return speed;
    }

    public Integer getSatCount() {
        return satCount;
    }

    public Integer getGpsStatus() {
        return gpsStatus;
    }

    public Integer getVehicleStatus() {
        return vehicleStatus;
    }

    public String getOpName() {
        return opName;
    }

    public Integer getDigitalInput1() {
        return digitalInput1;
    }

    public Integer getDigitalInput2() {
        return digitalInput2;
    }

    public Integer getDigitalInput3() {
        return digitalInput3;
    }

    public Integer getDigitalInput4() {
        return digitalInput4;
    }

    public Integer getDigitalInput5() {
        return digitalInput5;
    }

    public Integer getDigitalInput6() {
        return digitalInput6;
    }

    public Integer getDigitalInput7() {
        return digitalInput7;
    }

    public Integer getDigitalInput8() {
        return digitalInput8;
    }

    public Integer getDigitalOutput1() {
        return digitalOutput1;
    }

    public Integer getDigitalOutput2() {
        return digitalOutput2;
    }

    public Integer getDigitalOutput3() {
        return digitalOutput3;
    }

    public Integer getDigitalOutput4() {
        return digitalOutput4;
    }

    public Integer getDigitalOutput5() {
        return digitalOutput5;
    }

    public Integer getDigitalOutput6() {
        return digitalOutput6;
    }

    public Integer getDigitalOutput7() {
        return digitalOutput7;
    }

    public Integer getDigitalOutput8() {
        return digitalOutput8;
    }

    public Integer getExternalPower() {
        return externalPower;
    }

    public Float getMainVoltage() {
        return mainVoltage;
    }

    public Float getBatteryVoltage() {
        return batteryVoltage;
    }

    public Integer getPanicStatus() {
        return panicStatus;
    }

    public Integer getTamperStatus() {
        return tamperStatus;
    }

    public String getOdoMeter() {
        return odoMeter;
    }

    public Float getCurrentDayDistance() {
        return currentDayDistance;
    }

    public Double getAnalogInput1() {
        return analogInput1;
    }

    public Double getAnalogInput2() {
        return analogInput2;
    }

    public Double getAnalogInput3() {
        return analogInput3;
    }

    public Double getAnalogInput4() {
        return analogInput4;
    }

    /**
     * Returns null if the sample carried no temperature key.
     */
    public Double getTemperature() {
        return temperature;
    }
}
