/*
 * Wraps a branch-list reply whose "Result" is a JSON array read straight into a list of BranchList
 * entries; status fields go to ResponseData.
 */
package com.dratara.world.Models.branchList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BranchListResponse extends ResponseData implements Serializable {

    /**
     * Declared as List, which Gson fills with an ArrayList; the four-argument constructor also
     * takes an ArrayList.
     */
    @Expose
    @SerializedName("Result")
    private List<BranchList> branchList;


    public BranchListResponse(String status, Integer statusCode, String message) {
        super(status, statusCode, message);
    }

    public BranchListResponse(String status, Integer statusCode, String message, ArrayList<BranchList> branchList) {
        super(status, statusCode, message);
        this.branchList = branchList;
    }

    public List<BranchList> getBranchList() {
        return branchList;
    }
}
