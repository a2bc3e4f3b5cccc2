/*
 * Gson fills both lists from the "branchList" and "vehicleList" arrays; the class has no
 * constructor or setter for them.
 */
package com.dratara.world.Models.allocateList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.branchList.BranchList;

import java.io.Serializable;
import java.util.ArrayList;

public class AllocateListResult implements Serializable {

    @Expose
    @SerializedName("branchList")
    private ArrayList<BranchList> branchList;

    @Expose
    @SerializedName("vehicleList")
    private ArrayList<VehicleList> vehicleList;



    /**
     * Returns the field itself, so setter calls on its entries change this result; it is null if
     * the key was absent.
     */
    public ArrayList<VehicleList> getVehicleList() {
        return vehicleList;
    }

    public ArrayList<BranchList> getBranchList() {
        return branchList;
    }
}
