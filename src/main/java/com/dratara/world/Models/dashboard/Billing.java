/*
 * Holds the billing part of a dashboard entry as read from JSON through Gson. It exposes the raw
 * fields read-only and turns the recharge date text into an ApplicationDate when asked.
 */
package com.dratara.world.Models.dashboard;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.dratara.world.Utilities.ApplicationDate;
import com.dratara.world.Utilities.CommonUtils;

import java.io.Serializable;

public class Billing implements Serializable {

    @SerializedName("nextRechargeDate")
    @Expose
    private String nextRechargeDate;

    private ApplicationDate nextRechargeAppDate;

    @SerializedName("display")
    @Expose
    private boolean display;

    @SerializedName("expired")
    @Expose
    private boolean expired;

    @SerializedName("billingMessage")
    @Expose
    private String billingMessage;

    public boolean isExpired() {
        return expired;
    }

    public boolean isDisplay() {
        return display;
    }

    public String getNextRechargeDate() {
        return nextRechargeDate;
    }

    public String getBillingMessage() {
        return billingMessage;
    }

    /**
     * Recomputes the date on each call from the nextRechargeDate string through
     * CommonUtils.isValidDate, rather than reading the nextRechargeAppDate field.
     */
    public ApplicationDate getNextRechargeAppDate () {
        return CommonUtils.isValidDate(nextRechargeDate);
    }
}
