/*
 * Fuel type list reply: ResponseData takes message, status code and status, and the "Result" array
 * becomes a list of FuelListResult entries.
 */
package com.dratara.world.Models.vehicleFuleTypeList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class FuelTypeListResponse extends ResponseData implements Serializable {

    @SerializedName("Result")
    @Expose
    private ArrayList<FuelListResult> results;

    /**
     * The only constructor; it forwards the three status values to ResponseData and stores the
     * list reference as given.
     */
    public FuelTypeListResponse(String message, Integer statusCode, String status, ArrayList<FuelListResult> results) {
        super(message, statusCode, status);
        this.results = results;
    }

    public ArrayList<FuelListResult> getResults() {
        return results;
    }
}
