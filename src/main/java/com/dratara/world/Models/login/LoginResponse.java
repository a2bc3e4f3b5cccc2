/*
 * Wraps a login reply: the status fields go to ResponseData, a "Result" object becomes a
 * LoginResult, and an "Error" object becomes an ErrorMessage.
 */
package com.dratara.world.Models.login;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.Error.ErrorMessage;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class LoginResponse extends ResponseData implements Serializable {

    @SerializedName(value = "Result")
    private LoginResult result;
    @SerializedName(value = "Error")
    private ErrorMessage error;

    public LoginResponse(String message, Integer code, String detail, LoginResult result) {
        super(message, code, detail);
        this.result = result;
    }

    /**
     * The four-argument form leaves error null, while this form sets both; when Gson reads a
     * reply, either one is null if its key is absent.
     */
    public LoginResponse(String message, Integer code, String detail, LoginResult result, ErrorMessage error) {
        super(message, code, detail);
        this.result = result;
        this.error = error;
    }

    public LoginResult getResult() {
        return result;
    }

    public ErrorMessage getError() {
        return error;
    }
}
