/*
 * Request body that sends the two constructor strings as "OldPassword" and "Password"; there are
 * no getters, so Gson is the only reader.
 */
package com.dratara.world.Models.changePassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordRequest implements Serializable {
    @Expose
    @SerializedName("OldPassword")
    private String OldPassword;

    @Expose
    @SerializedName("Password")
    private String Password;

    public ChangePasswordRequest(String oldPassword, String password) {
        OldPassword = oldPassword;
        Password = password;
    }
}
