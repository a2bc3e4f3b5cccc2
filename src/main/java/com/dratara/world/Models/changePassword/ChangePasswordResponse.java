/*
 * Wraps a change-password reply: status, code and message go to ResponseData, and the "Result"
 * object becomes ChangePasswordData with its message.
 */
package com.dratara.world.Models.changePassword;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class ChangePasswordResponse extends ResponseData implements Serializable {


    @Expose
    @SerializedName("Result")
    private ChangePasswordData changePasswordData ;

    /**
     * Leaves changePasswordData null, so check getChangePasswordData for null when the reply has
     * no "Result".
     */
    public ChangePasswordResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }

    public ChangePasswordResponse(String status, Integer statusCode, String message, ChangePasswordData changePasswordData) {
        super(status, statusCode, message);
        this.changePasswordData = changePasswordData;
    }

    public ChangePasswordData getChangePasswordData() {
        return changePasswordData;
    }
}
