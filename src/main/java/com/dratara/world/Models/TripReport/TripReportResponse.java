/*
 * Trip report reply holding the Version and Message strings and the Result array mapped into
 * TripReportResult entries.
 */
package com.dratara.world.Models.TripReport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class TripReportResponse implements Serializable {
    @SerializedName("Version")
    private String version;

    @SerializedName("Message")
    private String message;

    /**
     * Null when the reply has no Result key, so check it before iterating.
     */
    @SerializedName("Result")
    private List<TripReportResult> tripReportResults;

    public String getVersion() {
        return version;
    }

    public String getMessage() {
        return message;
    }

    public List<TripReportResult> getTripReportResults() {
        return tripReportResults;
    }
}
