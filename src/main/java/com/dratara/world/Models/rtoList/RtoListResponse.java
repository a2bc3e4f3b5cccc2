/*
 * Wraps a reply whose "Result" JSON array becomes a list of RtoResult entries, each an id and
 * name; status, code and message pass to ResponseData, and a reply without "Result" leaves the
 * list null rather than empty.
 */
package com.dratara.world.Models.rtoList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class RtoListResponse extends ResponseData implements Serializable {
    @Expose
    @SerializedName("Result")
    private ArrayList<RtoResult> results;

    public RtoListResponse(String status, Integer responseCode, String responseMessage, ArrayList<RtoResult> results) {
        super(status, responseCode, responseMessage);
        this.results = results;
    }

    public ArrayList<RtoResult> getResults() {
        return results;
    }
}
