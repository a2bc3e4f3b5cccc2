/*
 * Wraps a history replay reply. Message, code and detail pass to ResponseData, and the "Result"
 * array is held as a list of HistoryReplayData items.
 */
package com.dratara.world.Models.historyReplay;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;

public class HistoryReplayResponse extends ResponseData implements Serializable {

    @SerializedName("Result")
    @Expose
    private ArrayList<HistoryReplayData> results;

    /**
     * This form leaves results null, so a caller of getResults must handle null when the object
     * was built without data.
     */
    public HistoryReplayResponse(String message, Integer code, String detail) {
        super(message, code, detail);
    }

    public HistoryReplayResponse(String message, Integer code, String detail, ArrayList<HistoryReplayData> results) {
        super(message, code, detail);
        this.results = results;
    }

    public ArrayList<HistoryReplayData> getResults() {
        return results;
    }
}
