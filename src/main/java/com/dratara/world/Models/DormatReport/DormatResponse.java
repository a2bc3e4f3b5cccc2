/*
 * Top-level dormant report reply: the Message and Version strings plus the Result array, which
 * Gson maps into a list of DormantResult.
 */
package com.dratara.world.Models.DormatReport;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class DormatResponse implements Serializable {

    @SerializedName("Message")
    private String Message;

    public String getMessage() {
        return Message;
    }

    public String getVersion() {
        return Version;
    }

    @SerializedName("Version")
    private String Version;

    /**
     * Stays null, not empty, when the reply has no Result key.
     */
    @SerializedName("Result")
    private List<DormantResult> dormantResults;

    public List<DormantResult> getDormantResults() {
        return dormantResults;
    }
}
