/*
 * Wraps a reply whose "Result" JSON array becomes a list of StateResult entries; Gson fills that
 * list while parsing, and the constructor passes its three arguments to ResponseData unchanged.
 */
package com.dratara.world.Models.stateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class StateListResponse extends ResponseData implements Serializable {
    @Expose
    @SerializedName("Result")
    private ArrayList<StateResult> result;

    public StateListResponse(String responseCode, Integer responseMessage, String result) {
        super(responseCode, responseMessage, result);
    }

    public ArrayList<StateResult> getResult() {
        return result;
    }
}
