/*
 * Holds the single "message" string that Gson reads from the nested "Result" object of an add-user
 * reply.
 */
package com.dratara.world.Models.addUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class AddUserData implements Serializable {
    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
