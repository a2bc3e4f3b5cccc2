/*
 * Holds the token data returned by login: access and refresh tokens, token type, lifetime, user
 * name, refresh timeout, role and phone id. Each is read from the JSON key in its annotation. No
 * constructor or setter assigns them, so they are set when Gson reads the reply.
 */
package com.dratara.world.Models.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LoginResult implements Serializable {

    @Expose
    @SerializedName(value = "access_token")
    private String access_token;
    @Expose
    @SerializedName(value = "token_type")
    private String token_type;
    /**
     * Declared as Integer rather than int, so a missing "expires_in" key leaves null instead of
     * zero.
     */
    @Expose
    @SerializedName(value = "expires_in")
    private Integer expires_in;
    @Expose
    @SerializedName(value = "refresh_token")
    private String refresh_token;
    /**
     * This JSON key has a prefix and a colon, so it differs from the field name; refreshTimeout
     * and phoneId follow the same pattern.
     */
    @Expose
    @SerializedName(value = "as:userName")
    private String userName;
    @Expose
    @SerializedName(value = "ai:refreshTimeout")
    private String refreshTimeout;
    /**
     * Role is read from a claim URI key and, as an Integer, is null when that key is absent.
     */
    @Expose
    @SerializedName(value = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role")
    private Integer role;
    @Expose
    @SerializedName(value = "ai:phoneId")
    private Integer phoneId;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public Integer getExpires_in() {
        return expires_in;
    }

    public String getRefresh_token() {
        return refresh_token;
    }

    public String getUserName() {
        return userName;
    }

    public String getRefreshTimeout() {
        return refreshTimeout;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getPhoneId() {
        return phoneId;
    }
}
