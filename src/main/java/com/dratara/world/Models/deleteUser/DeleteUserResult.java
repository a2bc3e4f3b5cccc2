/*
 * Holds the "message" string of a deletion result; with no constructor or setter, it is filled
 * when Gson reads the reply.
 */
package com.dratara.world.Models.deleteUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeleteUserResult implements Serializable{

    @SerializedName("message")
    @Expose
    private String message;

    public String getMessage() {
        return message;
    }
}
