/*
 * Carries a distance report payload: a total under "totalDistance" and the per-entry Result items
 * under "distanceList". Both are set by the constructor or by Gson and are read back through
 * getters.
 */
package com.dratara.world.Models.distanceReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.result.Result;

import java.io.Serializable;
import java.util.ArrayList;

public class DistanceList implements Serializable {

    @SerializedName("totalDistance")
    @Expose
    private Double totalDistance;

    @SerializedName("distanceList")
    @Expose
    private ArrayList<Result> distanceList;

    /**
     * Stores the caller's list reference as given, so later changes to that list show through
     * getDistanceList.
     */
    public DistanceList(Double totalDistance, ArrayList<Result> distanceList) {
        this.totalDistance = totalDistance;
        this.distanceList = distanceList;
    }

    public Double getTotalDistance() {
        return totalDistance;
    }

    public ArrayList<Result> getDistanceList() {
        return distanceList;
    }
}
