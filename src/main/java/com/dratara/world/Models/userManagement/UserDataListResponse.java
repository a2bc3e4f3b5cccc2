/*
 * Adds the "Result" user list to the message, status code and status that are passed to
 * ResponseData.
 */
package com.dratara.world.Models.userManagement;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class UserDataListResponse extends ResponseData implements Serializable {
    @SerializedName("Result")
    @Expose
    private ArrayList<UserData> userData;

    public UserDataListResponse(String message, Integer statusCode, String status, ArrayList<UserData> userData) {
        super(message, statusCode, status);
        this.userData = userData;
    }

    /**
     * Builds a reply without a list, leaving userData null; getUserData then returns null.
     */
    public UserDataListResponse(String message, Integer statusCode, String status) {
        super(message, statusCode, status);
    }

    public ArrayList<UserData> getUserData() {
        return userData;
    }
}
