/*
 * Gathers, in one flat object, the fields that several replies place under their "Result" key,
 * such as the token refresh and starter replies: token and login data, error text, update flags,
 * position, report values, and profile and device details. Gson fills each field from the key
 * named in its SerializedName, or from the field name where none is given. A key the reply lacks
 * leaves the Java default: 0 or 0.0 for numbers, false for booleans, and null for String and
 * Integer. There are only getters, so an instance holds exactly what was parsed.
 */
package com.dratara.world.Models.result;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Serializable needs no extra code because each field is a primitive, a String or an Integer; a
 * new field of another type must itself be Serializable, or serializing an instance will fail.
 */
public class Result implements Serializable {
    // Common
    private double latitude;
    /**
     * latitude, longitude and speed carry no SerializedName, so Gson reads them from JSON keys
     * spelled exactly like the fields; renaming any of them changes the key it reads.
     */
    private double longitude;
    private double speed;

    /**
     * Bound to lowercase "id" while the field is Id; Gson goes by the annotation, so the field can
     * be renamed but the string must match the reply.
     */
    @SerializedName("id")
    private int Id;

    @SerializedName("title")
    private String title;


    public String getTitle() {
        return title;
    }

    //login
    @SerializedName("ai:phoneId")
    private int PhoneId;

    @Expose
    @SerializedName("deviceId")
    private int deviceId;

    /**
     * Primitive int ids such as this read 0 when the key is missing or null, so 0 and missing look
     * alike; the Integer ids, such as parentId, stay null instead.
     */
    @Expose
    @SerializedName("driverId")
    private int driverId;

    /**
     * The "as:" prefix and colon are part of the key, and Gson matches them character for
     * character, as for "ai:phoneId", "as:userName" and "ai:refreshTimeout"; a key without the
     * prefix leaves this null.
     */
    @SerializedName("as:copyright")
    private String copyright;

    @Expose
    @SerializedName("mafId")
    private int mafId;

    @Expose
    @SerializedName("resellerId")
    private int resellerId;

    @Expose
    @SerializedName("dealerId")
    private int dealerId;

    /**
     * access_token, token_type, expires_in and refresh_token come from a token grant;
     * RefreshTokenRequest sends a refresh token under the same key, and a reply carrying only
     * error keys leaves all four at their defaults.
     */
    @SerializedName("access_token")
    private String access_token;

    @SerializedName("token_type")
    private String token_type;

    /**
     * The key is "expires_in" while the field and getExpire_in drop the s; Gson reads it as an
     * int, so a fractional value such as 3600.5 makes parsing fail rather than round.
     */
    @SerializedName("expires_in")
    private int expire_in;

    @SerializedName("refresh_token")
    private String refresh_token;

    @SerializedName("message")
    private String message;

    @SerializedName("as:userName")
    private String userName;

    /**
     * Kept as a String, so a numeric timeout must be parsed by the caller; Gson still accepts a
     * JSON number here and stores its text, so 300 arrives as "300".
     */
    @SerializedName("ai:refreshTimeout")
    private String refreshTimeout;

    @Expose
    @SerializedName("parentId")
    private Integer parentId;

    @Expose
    @SerializedName("name")
    private String name;

    //error handling
    @SerializedName("error")
    private String error;

    /**
     * error and error_description are set only when the reply carries those keys, so a non-null
     * getError shows that the reply held an error body.
     */
    @SerializedName("error_description")
    private String error_description;

    @Expose
    @SerializedName("fitterId")
    private Integer fitterId;

    @Expose
    @SerializedName("disId")
    private Integer disId;

    @Expose
    @SerializedName("superDisId")
    private Integer superDisId;

    @Expose
    @SerializedName("driverName")
    private String driverName;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("emailId")
    private String emailId;

    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("userId")
    private int userId;

    @Expose
    @SerializedName("loginId")
    private String loginId;

    @Expose
    @SerializedName("isActive")
    private Integer isActive;

    @Expose
    @SerializedName("companyName")
    private String companyName;

    @Expose
    @SerializedName("stateName")
    private String stateName;

    @Expose
    @SerializedName("userType")
    private Integer userType;

    @Expose
    @SerializedName("imageProfile")
    private String imageProfile;

    @Expose
    @SerializedName("actionName")
    private String actionName;

    @Expose
    @SerializedName("logoUrl")
    private String logoUrl;

    @Expose
    @SerializedName("lastUpdateOn")
    private String lastUpdateOn;

    @Expose
    @SerializedName("lastUpdateTime")
    private String lastUpdateTime;

    @Expose
    @SerializedName("icon")
    private String icon;

    @SerializedName("digitalInput1")
    private int digitalInput1;

    @Expose
    @SerializedName("timeStamp")
    private String timeStamp;

    @SerializedName("heading")
    private double heading;

    @SerializedName("versionCode")
    private String versionCode;

    @SerializedName("forceUpdate")
    private boolean forceUpdate;

    @SerializedName("clearCache")
    private boolean clearCache;

    //*************************************Reports Start ****************************************
    @SerializedName("duration")
    private String duration;

    @SerializedName("vehicleNo")
    private String vehicleNo;

    @SerializedName("distance")
    private double distance;
    //*************************************Reports End ***********************************************


    @Expose
    @SerializedName("contactUs")
    private String contactUs;

    /**
     * Dates and times such as creationTime, lastUpdateOn, installationDate and nextRechargeDate
     * stay raw strings; no format is checked here, so any parsing and its failures belong to the
     * caller.
     */
    @Expose
    @SerializedName("creationTime")
    private String creationTime;

    @Expose
    @SerializedName("driverImage")
    private String driverImage;

    @Expose
    @SerializedName("vehModelName")
    private String vehModelName;

    @Expose
    @SerializedName("fuelTypeName")
    private String fuelTypeName;

    @Expose
    @SerializedName("rtoName")
    private String rtoName;

    @Expose
    @SerializedName("mafName")
    private String mafName;

    @Expose
    @SerializedName("date")
    private String date;

    @Expose
    @SerializedName("remarks")
    private String remarks;

    @Expose
    @SerializedName("installationDate")
    private String installationDate;

    @Expose
    @SerializedName("nextRechargeDate")
    private String nextRechargeDate;

    @Expose
    @SerializedName("color")
    private String color;

    /**
     * The field lastRechageDate binds to the key "lastRechargeDate", and lastRehargeAmount below
     * to "lastRechargeAmount"; the getters use the field spellings, so search by the key when
     * tracing these values.
     */
    @Expose
    @SerializedName("lastRechargeDate")
    private String lastRechageDate;

    @Expose
    @SerializedName("lastRechargeAmount")
    private String lastRehargeAmount;

    @Expose
    @SerializedName("loginUrl")
    private String loginUrl;

    public String getColor() {
        return color;
    }

    public String getLastRehargeAmount() {
        return lastRehargeAmount;
    }

    public String getLastRechageDate() {
        return lastRechageDate;
    }

    public int getDealerId() {
        return dealerId;
    }

    public int getResellerId() {
        return resellerId;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public String getActionName() {
        return actionName;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public int getExpire_in() {
        return expire_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUserName() {
        return userName;
    }

    public int getPhoneId() {
        return PhoneId;
    }

    public String getRefreshTimeout() {
        return refreshTimeout;
    }

    public String getError() {
        return error;
    }

    public String getError_description() {
        return error_description;
    }

    public String getMessage() {
        return message;
    }

    public String getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public boolean isClearCache() {
        return clearCache;
    }

    public String getLogoUrl() {
        return logoUrl;
    }


    public String getCopyright() {
        return copyright;
    }

    public int getId() {
        return Id;
    }

    public String getVehicleNo() {
        return vehicleNo;
    }

    public String getDuration() {
        return duration;
    }

    public double getDistance() {
        return distance;
    }

    public double getHeading() {
        return heading;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * Widens the int field to double, so a stored digitalInput1 of 1 returns 1.0; comparing the
     * result with an int still works through numeric promotion.
     */
    public double getDigitalInput1() {
        return digitalInput1;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getDriverName() {
        return driverName;
    }

    public int getMafId() {
        return mafId;
    }

    public int getUserId() {
        return userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getDriverId() {
        return driverId;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getLastUpdateOn() {
        return lastUpdateOn;
    }

    public String getDriverImage() {
        return driverImage;
    }

    public String getContactUs() {
        return contactUs;
    }

    public Integer getSuperDisId() {
        return superDisId;
    }

    public Integer getDisId() {
        return disId;
    }

    public Integer getFitterId() {
        return fitterId;
    }

    public Integer getParentId() {
        return parentId;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public String getMafName() {
        return mafName;
    }

    public String getVehModelName() {
        return vehModelName;
    }

    public String getFuelTypeName() {
        return fuelTypeName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getRtoName() {
        return rtoName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getDate() {
        return date;
    }

    public String getInstallationDate() {
        return installationDate;
    }

    public String getNextRechargeDate() {
        return nextRechargeDate;
    }
}
