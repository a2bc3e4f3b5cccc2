/*
 * Request body carrying one string, written under "LoginId" even though the field is named
 * loginId, because @SerializedName overrides the name.
 */
package com.dratara.world.Models.checkSubUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CheckSubUserRequest implements Serializable {

    @Expose
    @SerializedName("LoginId")
    private String loginId ;

    public CheckSubUserRequest(String loginId) {
        this.loginId = loginId;
    }
}
