/*
 * Wraps a server reply whose "Result" JSON object becomes a ProfileResult; status, response code
 * and message are handed to the ResponseData superclass by the constructor, and Gson fills the
 * field when parsing.
 */
package com.dratara.world.Models.profileresponsenav;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class ProfileResponseNav extends ResponseData implements Serializable {
    @SerializedName("Result")
    @Expose
    private ProfileResult result;

    public ProfileResponseNav(String status, Integer responseCode, String responseMessage, ProfileResult result) {
        super(status, responseCode, responseMessage);
        this.result = result;
    }

    public ProfileResult getResult() {
        return result;
    }
}
