/*
 * Wraps an add-user reply: status, code and message go to ResponseData, and Gson parses the
 * "Result" JSON object into AddUserData.
 */
package com.dratara.world.Models.addUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class AddUserDataResponse extends ResponseData implements Serializable {


    @Expose
    @SerializedName("Result")
    private AddUserData addUserData ;

    /**
     * Leaves addUserData null, so getAddUserData returns null unless Gson or the four-argument
     * constructor sets it.
     */
    public AddUserDataResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }

    public AddUserDataResponse(String status, Integer statusCode, String message, AddUserData addUserData) {
        super(status, statusCode, message);
        this.addUserData = addUserData;
    }

    public AddUserData getAddUserData() {
        return addUserData;
    }
}
