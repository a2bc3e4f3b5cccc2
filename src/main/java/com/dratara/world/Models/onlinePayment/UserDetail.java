/*
 * Holds the mobile number and email id parsed from a "userdetail" object; either getter returns
 * null if its key is absent.
 */
package com.dratara.world.Models.onlinePayment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetail implements Serializable
{
    @SerializedName("mobileNo")
    private String mobileNo;

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    @SerializedName("emailId")
    private String emailId;
}
