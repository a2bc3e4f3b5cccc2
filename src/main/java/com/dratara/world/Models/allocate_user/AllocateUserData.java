/*
 * Holds the "message" string from the nested "Result" object that AllocateUserResponse parses.
 */
package com.dratara.world.Models.allocate_user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AllocateUserData implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
