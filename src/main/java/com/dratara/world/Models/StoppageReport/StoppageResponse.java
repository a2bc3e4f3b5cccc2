/*
 * Stoppage report reply: the Message string and the Result array mapped into StoppageResult
 * entries; unlike the dormant and trip replies it reads no Version.
 */
package com.dratara.world.Models.StoppageReport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class StoppageResponse implements Serializable {


    @SerializedName("Message")
    private String Message;

    public String getMessage() {
        return Message;
    }

    @SerializedName("Result")
    private List<StoppageResult> stoppageResults;

    public List<StoppageResult> getStoppageResults() {
        return stoppageResults;
    }
}
