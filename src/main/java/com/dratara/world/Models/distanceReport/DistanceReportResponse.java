/*
 * Reads a distance report reply whose "Result" object is mapped into a DistanceList; it does not
 * extend ResponseData, so it holds no message, code or detail.
 */
package com.dratara.world.Models.distanceReport;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DistanceReportResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private DistanceList distanceList;

    public DistanceReportResponse(DistanceList distanceList) {
        this.distanceList = distanceList;
    }

    public DistanceList getDistanceList() {
        return distanceList;
    }
}
