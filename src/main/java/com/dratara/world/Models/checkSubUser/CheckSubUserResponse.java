/*
 * Wraps a sub-user check reply: status, code and message go to ResponseData, and Gson parses the
 * "Result" object into CheckSubUserData.
 */
package com.dratara.world.Models.checkSubUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class CheckSubUserResponse extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private CheckSubUserData checkSubUserData ;

    public CheckSubUserResponse(String status, Integer statusCode, String message, CheckSubUserData checkSubUserData) {
        super(status, statusCode, message);
        this.checkSubUserData = checkSubUserData;
    }

    public CheckSubUserData getCheckSubUserData() {
        return checkSubUserData;
    }

    /**
     * Leaves checkSubUserData null, so getCheckSubUserData returns null for objects built this
     * way.
     */
    public CheckSubUserResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }
}
