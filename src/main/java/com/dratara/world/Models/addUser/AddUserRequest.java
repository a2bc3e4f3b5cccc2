package com.dratara.world.Models.addUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the sub-user add (id 0) or update call. validity is "yyyy-MM-dd".
 */
public class AddUserRequest implements Serializable {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("LoginId")
    private String loginId;

    @Expose
    @SerializedName("Password")
    private String password;

    @Expose
    @SerializedName("FirstName")
    private String firstName;

    @Expose
    @SerializedName("LastName")
    private String lastName;

    @Expose
    @SerializedName("MobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("EmailId")
    private String emailId;

    @Expose
    @SerializedName("TillValidity")
    private String tillValidity;

    public AddUserRequest(int id, String loginId, String password, String firstName, String lastName, String mobileNo, String emailId, String tillValidity) {
        this.id = id;
        this.loginId = loginId;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileNo = mobileNo;
        this.emailId = emailId;
        this.tillValidity = tillValidity;
    }
}
