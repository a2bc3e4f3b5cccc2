/*
 * Represents one recharge option with an id, a display label and its length in months.
 */
package com.dratara.world.Models.onlinePayment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargePlan implements Serializable
{
    @SerializedName("id")
    private int id;

    @SerializedName("rechargePlan")
    private String rechargePlan;

    /**
     * The int default applies here, so a plan that lacks "durationInMonth" reads as 0 months.
     */
    @SerializedName("durationInMonth")
    private int durationInMonth;

    public int getId() {
        return id;
    }

    public String getRechargePlan() {
        return rechargePlan;
    }

    public int getDurationInMonth() {
        return durationInMonth;
    }
}
