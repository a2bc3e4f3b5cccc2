/*
 * Pairs the ResponseData envelope with the list of overspeed events found under the "Result" key.
 */
package com.dratara.world.Models.overSpeedList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class OverSpeedListResponse extends ResponseData implements Serializable
{
    @Expose
    @SerializedName("Result")
    private ArrayList<OverSpeedListResult> results;

    /**
     * Passes the envelope values up to ResponseData and stores the given list reference as it is;
     * when parsing, Gson sets the list reflectively.
     */
    public OverSpeedListResponse(String version, Integer statusCode, String message,ArrayList<OverSpeedListResult> results) {
        super(version, statusCode, message);
        this.results = results;
    }

    public ArrayList<OverSpeedListResult> getResults() {
        return results;
    }
}
