package com.dratara.world.Models.Error;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * The "Error" object of an error body: a short error, its text, and the list of validation
 * messages sent with status 417.
 */
public class ErrorMessage implements Serializable {

    @SerializedName("error")
    @Expose
    private String error;

    @SerializedName("errorMessage")
    @Expose
    private String errorMessage;

    @SerializedName("messageList")
    @Expose
    private List<String> messageList;

    public String getError() {
        return error;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public List<String> getMessageList() {
        return messageList;
    }
}
