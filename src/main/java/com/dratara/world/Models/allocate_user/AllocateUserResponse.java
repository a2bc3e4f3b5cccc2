/*
 * Wraps a user-allocation reply: status, code and message go to ResponseData, and the "Result"
 * object becomes AllocateUserData with its message.
 */
package com.dratara.world.Models.allocate_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class AllocateUserResponse extends ResponseData implements Serializable {


    @Expose
    @SerializedName("Result")
    private AllocateUserData allocateUserData;

    /**
     * Leaves allocateUserData null; getAllocateUserData returns null unless Gson or the
     * four-argument constructor set it.
     */
    public AllocateUserResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }

    public AllocateUserResponse(String status, Integer statusCode, String message, AllocateUserData allocateUserData) {
        super(status, statusCode, message);
        this.allocateUserData = allocateUserData;
    }

    public AllocateUserData getAllocateUserData() {
        return allocateUserData;
    }
}
