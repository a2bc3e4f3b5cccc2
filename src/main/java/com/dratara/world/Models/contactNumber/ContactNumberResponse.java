/*
 * Wraps a contact-number reply and parses "Result" into ContactResult; status fields go to
 * ResponseData.
 */
package com.dratara.world.Models.contactNumber;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class ContactNumberResponse extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private ContactResult contactResult ;

    /**
     * The only constructor leaves contactResult null; only Gson sets it from the reply.
     */
    public ContactNumberResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }

    public ContactResult getContactResult() {
        return contactResult;
    }
}
