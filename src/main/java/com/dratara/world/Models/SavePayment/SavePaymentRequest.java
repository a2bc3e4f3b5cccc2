/*
 * Request body for saving a payment, with device, payment method and recharge plan ids, and the
 * amount kept as a string rather than a number.
 */
package com.dratara.world.Models.SavePayment;

import com.google.gson.annotations.SerializedName;

public class SavePaymentRequest {

    /**
     * The empty constructor leaves the three ids at 0 and Amount null.
     */
    public SavePaymentRequest() {

    }


    @SerializedName("DeviceId")
    private int DeviceId;

    @SerializedName("OnlinePaymentMethodId")
    private int OnlinePaymentMethodId;

    @SerializedName("RechargePlanId")
    private int RechargePlanId;

    @SerializedName("Amount")
    private String Amount;


    public SavePaymentRequest(int deviceId, int onlinePaymentMethodId, int rechargePlanId, String amount) {
        DeviceId = deviceId;
        OnlinePaymentMethodId = onlinePaymentMethodId;
        RechargePlanId = rechargePlanId;
        Amount = amount;
    }
}
