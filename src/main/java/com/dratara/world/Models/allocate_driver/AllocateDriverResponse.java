/*
 * Reads only the top-level "message" string of the driver-allocation reply and does not extend
 * ResponseData.
 */
package com.dratara.world.Models.allocate_driver;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AllocateDriverResponse {

    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
