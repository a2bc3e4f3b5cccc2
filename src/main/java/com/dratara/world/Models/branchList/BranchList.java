/*
 * One branch entry with an id and a name, parsed from "branchId" and "branchName"; both
 * BranchListResponse and AllocateListResult use it.
 */
package com.dratara.world.Models.branchList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BranchList implements Serializable {

    /**
     * Lets callers build entries by hand; there are no setters, so the values stay as given.
     */
    public BranchList(Integer branchId, String branchName) {
        this.branchId = branchId;
        this.branchName = branchName;
    }

    @Expose
    @SerializedName("branchId")
    private Integer branchId;

    @Expose
    @SerializedName("branchName")
    private String branchName;

    public Integer getBranchId() {
        return branchId;
    }

    public String getBranchName() {
        return branchName;
    }
}
