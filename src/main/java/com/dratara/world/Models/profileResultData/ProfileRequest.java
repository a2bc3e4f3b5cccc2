/*
 * Carries the profile fields (names, mobile number, email), together with a login id and a phone
 * id, for sending to the server.
 */
package com.dratara.world.Models.profileResultData;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProfileRequest implements Serializable
{
    @Expose
    @SerializedName("FirstName")
    private String firstName;

    @Expose
    @SerializedName("LastName")
    private String LastName;

    @Expose
    @SerializedName("MobileNo")
    private String MobileNo;

    @Expose
    @SerializedName("EmailId")
    private String EmailId;

    @Expose
    @SerializedName("LoginId")
    private String LoginId;

    /**
     * This key starts lowercase ("phoneId") unlike the others, and as a primitive int it is always
     * written, as 0 when the caller passes zero.
     */
    @Expose
    @SerializedName("phoneId")
    private int phoneid;

    /**
     * The arguments follow field order: first name, last name, mobile, email, login id, phone id;
     * none are validated.
     */
    public ProfileRequest(String firstName, String lastName, String mobileNo, String emailId, String loginId, int phoneid) {
        this.firstName = firstName;
        LastName = lastName;
        MobileNo = mobileNo;
        EmailId = emailId;
        LoginId = loginId;
        this.phoneid = phoneid;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public String getMobileNo() {
        return MobileNo;
    }

    public String getEmailId() {
        return EmailId;
    }

    public int getPhoneid() {
        return phoneid;
    }

    public String getLoginId() {
        return LoginId;
    }
}
