/*
 * Holds the shared string names, operation names and integer codes that the app reaches through
 * static fields. Most fields are not final, so any code can reassign them at runtime and every
 * later reader sees the new value; only the fields marked final are fixed and inlined into callers
 * at compile time.
 */
package com.dratara.world.Utilities;

public class Constants {
    public static String NAMESPACE = "http://tempuri.org/";

    public static String TEMPERATURE = "temperature";
    /**
     * USERNAME, USER_NAME and NAME hold three different strings, so code that writes with one and
     * reads with another gets a different name; the same holds for ACSTATUS, ACSTATUS1 and
     * ACStatus_Column.
     */
    public static String USERNAME = "user_name";
    public static String PASSWORD = "Password";
    public static String ROLE = "role";
    public static String BASE_URL = "http://api.tracking-service.example/api/";




    public static String DEVICEID = "device_id";
    public static String LANGUAGE = "language";
    public static String LOGOURL = "logourl";
    public static String ACCESS_TOKEN = "accesToken";
    public static String REFRESHED_TOKEN = "refreshToken";
    public static String DOMAIN_URL = "domainUrl";
    public static String TITLE = "title";
    public static String URL = "url";
    public static String STATENAME = "statename";
    public static String APPVERSION = "app_version";
    public static String ACCEXPIRE_DATE = "accespiredate";

    public static String IMEI = "imei";
    public static String PHONEMODEL = "device_model";
    public static String CLIENT_ID = "YOUR_CLIENT_ID";
    public static String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    public static String GRANT_TYPE = "password";
    public static String DISPLAY_NAME = "displayName";
    public static String COPYRIGHT = "copyright";
    public static String DATE_TIME_FORMAT = "dateTimeFormat";
    public static String NAME = "UserName";
    public static final String PARTNER_ID = "pass_word";
    public static String USER_NAME = "userName";
    public static final String USER_ID = "user_id";
    public static final String APP_UTILS_KEY = "app_util_key";
    public static final String Login_SKIP_KEY = "reg_skip_key";
    public static final String TIME_ZONE = "timezone";

    public static String SPEED = "speed";
    public static String DISTANCE = "distance";
    public static String DIFFER_DATE = "differ_date";
    /**
     * These METHOD fields, like ADDRESS_NULL_METHOD and NEAREST_VEHICLE_METHOD below, hold
     * operation names, while the fields around them hold lower-case key names.
     */
    public static String TRIP_REPORT_METHOD = "TRIP_REPORT";
    public static String DISTANCE_REPORT_METHOD = "GET_DISTANCE_REPORT";
    public static String HISTORY_REPLAY_METHOD = "HISTORY_REPLAY";
    public static String STATUS = "status";
    public static String LATITUDE = "latitude";
    public static String LONGITUDE = "longitude";
    public static String ADDRESS_NULL_METHOD = "ReverseGeocoding";
    public static final String TYPE = "number";
    public static String DATETIME = "datetime";
    public static String IGNITION = "ignition";
    /**
     * The ignition codes 100 and 101 lie outside the vehicle state codes 21 to 24, so one int can
     * be tested against both sets without the values colliding.
     */
    public static int IGNITION_ON = 101;
    public static int IGNITION_OFF = 100;
    public static int STOP = 21;
    public static int IDLING = 22;
    public static int IN_MOTION = 23;
    public static int NOTWORKING = 24;
    public static String DEALERID = "dealerid";
    /**
     * Fields ending in _Column hold capitalized names such as DeviceId and SpeedKPH, unlike the
     * lower-case keys beside them; changing their case gives a different string.
     */
    public static String DateTime_Column = "DateTime";


    public static String ACSTATUS = "acstatus";
    public static String Device_Sno = "DeviceSno";
    public static String DeviceId_Column = "DeviceId";
    public static String DeviceType_Column = "DeviceType";
    public static String Heading_Column = "Heading";
    public static String Ignition_Column = "Ignition";
    public static String TotalDistance_Column = "TotalDistance";

    public static String Latitude_Column = "Latitude";
    public static String Longitude_Column = "Longitude";
    public static String Status_Column = "Status";
    public static String Vehicle_type = "Vehicle_Type";
    public static String DisplayName_Column = "DisplayName";
    public static String SpeedKPH_Column = "SpeedKPH";


    public static final String REMEMBER_USERNAME_PREFERENCE = "RememberUserNamePreference";
    /**
     * The value carries its own spelling; correcting the value rather than the field name changes
     * the string that every user of this constant gets.
     */
    public static final String REMEMBER_PASSWORD_PREFERENCE = "RememberPasswordPreferenmce";

    public static String MAPTYPE = "maptype";
    public static String FCM_REGID = "fcmregid";
    public static String THEME_TYPE = "theme_type";
    public static String THEME_CATEGORY = "theme_category";
    /**
     * IntentSerializabele and IntentDropdownType differ from their values in spelling and case, so
     * search by the field name, not the value, when tracing their use.
     */
    public static String IntentSerializabele = "intentSerialzable";
    public static String IntentDropdownType = "intentDropdownType";
    public static String LOGEDIN = "logedin";
    public static String CHECKLOGIN = "checklogin";
    public static String PROFILE_PIC = "profilepic";
    public static String BADGECOUNT = "badgecount";
    public static String NOTIFICATIONCOUNT = "notificationcount";
    public static String USERID = "Login";
    public static String ACSTATUS1 = "Acstatus1";
    public static String ACStatus_Column = "ACStatus";
    public static String CUURENTTIMESTAMP = "currenttimestamp";
    public static String REFRESHTIME = "refreshtime";
    public static String CLEARCAER = "clearcase";
    public static int PHONETYPE = 1;
    public static String NEAREST_VEHICLE_METHOD = "NEAREST_VEHICLE";
    public static String VERSION_CODE = "versioncode";
    public static String FORCEUPDATE = "forceupdate";
    public static String FORCEUPDATE1 = "forceupdate1";
    public static String PHONEID = "phoneid";
    public static int USERTYPE = 6;

    //Notification
    public static String NOTIFICATION_RULE = "notification_rule";
    public static String TONE_URI = "tone_uri";
    public static String VEHICLE_TYPE = "vehicletype";
    public static String SOUND = "sound";


}
