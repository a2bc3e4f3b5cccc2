/*
 * One driver entry for a dropdown: numeric id, first and last name, mobile number, email, profile
 * image string and company name, each read from the JSON key named in its @SerializedName and
 * exposed only through getters.
 */
package com.dratara.world.Models.DriverDropdown;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverDropdownResult implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * The Java field is FirstName while the JSON key is firstName; the annotation decides the key,
     * so renaming the field is harmless but changing the annotation value breaks the mapping.
     */
    @Expose
    @SerializedName("firstName")
    private String FirstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

    @Expose
    @SerializedName("mobileNo")
    private String mobileNo;

    @Expose
    @SerializedName("emailId")
    private String emailId;

    @Expose
    @SerializedName("imageProfile")
    private String imageProfile;

    @Expose
    @SerializedName("companyName")
    private String companyName;

    public int getId() {
        return id;
    }

    public String getFirstName() {
        return FirstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getImageProfile() {
        return imageProfile;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * Arguments follow the field order, id first and companyName last.
     */
    public DriverDropdownResult(int id, String firstName, String lastName, String mobileNo, String emailId, String imageProfile, String companyName) {
        this.id = id;
        FirstName = firstName;
        this.lastName = lastName;
        this.mobileNo = mobileNo;
        this.emailId = emailId;
        this.imageProfile = imageProfile;
        this.companyName = companyName;
    }
}
