/*
 * Reads a manufacturer list reply: the message, code and status pass to ResponseData through
 * super, and the array under the JSON key "Result" becomes a list of ManufacturerResult entries.
 */
package com.dratara.world.Models.vehicleManufacturerListResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class ManufacturerListResponse extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private ArrayList<ManufacturerResult> result;

    public ManufacturerListResponse(String message, Integer code, String status, ArrayList<ManufacturerResult> result) {
        super(message, code, status);
        this.result = result;
    }

    public ArrayList<ManufacturerResult> getResult() {
        return result;
    }
}
