/*
 * Wraps the allocation-list reply: status, code and message go to ResponseData, and the "Result"
 * object becomes an AllocateListResult holding the branch and vehicle lists.
 */
package com.dratara.world.Models.allocateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;

public class AllocateListResponse extends ResponseData implements Serializable {

    @Expose
    @SerializedName("Result")
    private AllocateListResult allocateListResult;


    /**
     * Leaves the result null; only Gson or the four-argument constructor sets it.
     */
    public AllocateListResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }

    public AllocateListResponse(String status, Integer statusCode, String message, AllocateListResult allocateListResult) {
        super(status, statusCode, message);
        this.allocateListResult = allocateListResult;
    }

    public AllocateListResult getAllocateListResult() {
        return allocateListResult;
    }
}
