/*
 * Holds the "message" string from the "Result" object that ChangePasswordResponse parses after a
 * password change.
 */
package com.dratara.world.Models.changePassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ChangePasswordData implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
