/*
 * Mirrors one user record from the server: ids tying it to a dealer, reseller and company, a user
 * type code, login credentials, contact details, a login flag and three timestamps kept as
 * unparsed strings. Every field is a boxed type or a String, so any key absent from the JSON
 * leaves its field null, and callers must check before unboxing. The class declares no constructor
 * or setter, so Gson sets the fields directly.
 */
package com.dratara.world.Models.userManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserData implements Serializable {
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("dealerId")
    @Expose
    private Integer dealerId;
    @SerializedName("resellerId")
    @Expose
    private Integer resellerId;
    @SerializedName("companyId")
    @Expose
    private Integer companyId;
    @SerializedName("userType")
    @Expose
    private Integer userType;
    @SerializedName("loginId")
    @Expose
    private String loginId;
    /**
     * Holds the password string exactly as received; getPassword returns it without any
     * transformation.
     */
    @SerializedName("password")
    @Expose
    private String password;
    @SerializedName("emailId")
    @Expose
    private String emailId;
    @SerializedName("mobileNo")
    @Expose
    private String mobileNo;
    @SerializedName("firstName")
    @Expose
    private String firstName;
    @SerializedName("lastName")
    @Expose
    private String lastName;
    @SerializedName("address")
    @Expose
    private String address;
    /**
     * Boxed Boolean: an absent key or JSON null yields null, so unboxing it in an if condition
     * throws NullPointerException.
     */
    @SerializedName("isLogin")
    @Expose
    private Boolean isLogin;
    /**
     * tillValidity, creationTime and updationTime stay raw strings; no parsing or format check
     * happens in this class.
     */
    @SerializedName("tillValidity")
    @Expose
    private String tillValidity;
    @SerializedName("creationTime")
    @Expose
    private String creationTime;
    @SerializedName("updationTime")
    @Expose
    private String updationTime;

    public Integer getId() {
        return id;
    }

    public Integer getDealerId() {
        return dealerId;
    }

    public Integer getResellerId() {
        return resellerId;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public Integer getUserType() {
        return userType;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPassword() {
        return password;
    }

    public String getEmailId() {
        return emailId;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getAddress() {
        return address;
    }

    public Boolean getLogin() {
        return isLogin;
    }

    public String getTillValidity() {
        return tillValidity;
    }

    public String getCreationTime() {
        return creationTime;
    }

    public String getUpdationTime() {
        return updationTime;
    }
}
