/*
 * Reads a vehicle model list reply, passing message, code and status to ResponseData and binding
 * the "Result" array to ModelResult entries.
 */
package com.dratara.world.Models.vehicleModelList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class VehicleModelListResponse extends ResponseData  implements Serializable {

    @Expose
    @SerializedName("Result")
    private ArrayList<ModelResult> results;

    /**
     * This constructor leaves results null; the list is filled only when the "Result" key is
     * deserialized.
     */
    public VehicleModelListResponse(String message, Integer code, String status) {
        super(message, code, status);
    }

    public ArrayList<ModelResult> getResults() {
        return results;
    }
}
