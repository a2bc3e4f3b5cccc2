/*
 * Wraps the JSON array under the "Result" key as a list of SubscriptionResult entries; getResults
 * hands back that same list object rather than a copy.
 */
package com.dratara.world.Models.subscriptionList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class SubscriptionListResponse implements Serializable {

    @SerializedName("Result")
    @Expose
    private ArrayList<SubscriptionResult> results;

    public SubscriptionListResponse(ArrayList<SubscriptionResult> results) {
        this.results = results;
    }

    public ArrayList<SubscriptionResult> getResults() {
        return results;
    }
}
