/*
 * Groups the data from one payment reply: a list of payment methods, a list of recharge plans, the
 * user's contact detail and the current plan detail. Each part is read from its own lowercase JSON
 * key.
 */
package com.dratara.world.Models.onlinePayment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OnlinePaymentResult implements Serializable
{
    /**
     * These lists are null, not empty, when their key is missing, so check them before iterating.
     */
    @SerializedName("onlinepaymentmethod")
    private ArrayList<OnlinePaymentMethod> onlinePaymentMethods;

    @SerializedName("rechargeplan")
    private ArrayList<RechargePlan> rechargePlans;

    @SerializedName("userdetail")
    private UserDetail userDetail;

    public PlanDetail getPlanDetail() {
        return planDetail;
    }

    @SerializedName("plandetail")
    private PlanDetail planDetail;

    public ArrayList<OnlinePaymentMethod> getOnlinePaymentMethods() {
        return onlinePaymentMethods;
    }

    public ArrayList<RechargePlan> getRechargePlans() {
        return rechargePlans;
    }

    public UserDetail getUserDetail() {
        return userDetail;
    }
}
