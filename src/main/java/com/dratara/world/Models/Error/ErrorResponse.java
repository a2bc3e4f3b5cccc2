package com.dratara.world.Models.Error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

/**
 * Body of a non-2xx answer: the envelope plus the "Error" object (also read as "ErrorMessage").
 * StatusCode 417 means a validation error whose messages are in the error's messageList.
 */
public class ErrorResponse extends ResponseData implements Serializable {

    @SerializedName(value = "Error", alternate = {"ErrorMessage"})
    @Expose
    private ErrorMessage errorMessage;

    public ErrorResponse(String version, Integer statusCode, String message, ErrorMessage errorMessage) {
        super(version, statusCode, message);
        this.errorMessage = errorMessage;
    }

    public ErrorMessage getErrorMessage() {
        return errorMessage;
    }
}
