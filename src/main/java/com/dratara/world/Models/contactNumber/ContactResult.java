/*
 * Contact details read from the reply's "Result" object: ids, contact person, phone, address,
 * email, support timing and website, exposed through getters only.
 */
package com.dratara.world.Models.contactNumber;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContactResult implements Serializable {

    @SerializedName("id")
    private int id ;

    /**
     * The JSON key "dealerId" lands in delerId, which getDelerId reads; a missing key leaves 0
     * here and in id.
     */
    @SerializedName("dealerId")
    private int delerId ;

    @SerializedName("contactPerson")
    private String contactPerson ;

    @SerializedName("contactNo")
    private String contactNo ;

    @SerializedName("address")
    private String address ;

    @SerializedName("emailId")
    private String emailId ;

    @SerializedName("supportTiming")
    private String supportTiming ;

    @SerializedName("webSite")
    private String webSite ;

    public int getId() {
        return id;
    }

    public int getDelerId() {
        return delerId;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getContactNo() {
        return contactNo;
    }

    public String getAddress() {
        return address;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getSupportTiming() {
        return supportTiming;
    }

    public String getWebSite() {
        return webSite;
    }
}
