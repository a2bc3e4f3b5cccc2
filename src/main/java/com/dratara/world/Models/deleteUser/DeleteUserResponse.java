/*
 * Wraps the reply to a user deletion. The shared message, code and detail go to ResponseData, and
 * the JSON "Result" object is kept as a DeleteUserResult that getResult returns.
 */
package com.dratara.world.Models.deleteUser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class DeleteUserResponse extends ResponseData implements Serializable{

    @SerializedName("Result")
    @Expose
    private DeleteUserResult result;

    public DeleteUserResponse(String message, Integer code, String detail, DeleteUserResult result) {
        super(message, code, detail);
        this.result = result;
    }

    public DeleteUserResult getResult() {
        return result;
    }

}
