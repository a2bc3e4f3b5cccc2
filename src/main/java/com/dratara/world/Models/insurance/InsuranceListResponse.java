/*
 * Wraps an insurance company list reply: the status fields go to ResponseData, and the "Result"
 * array becomes InsuranceResult items.
 */
package com.dratara.world.Models.insurance;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class InsuranceListResponse extends ResponseData implements Serializable{

    @SerializedName("Result")
    @Expose
    private ArrayList<InsuranceResult> result;

    /**
     * No constructor takes the list, so result is null unless Gson fills it from a reply.
     */
    public InsuranceListResponse(String message, Integer code, String detail) {
        super(message, code, detail);
    }

    public ArrayList<InsuranceResult> getResult() {
        return result;
    }

}
