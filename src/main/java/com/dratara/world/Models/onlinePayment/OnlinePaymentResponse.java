/*
 * Extends the shared ResponseData envelope with the payment payload found under the "Result" key.
 */
package com.dratara.world.Models.onlinePayment;

import com.google.gson.annotations.SerializedName;
import com.dratara.world.Models.ResponseData;

public class OnlinePaymentResponse extends ResponseData
{
    @SerializedName("Result")
    private OnlinePaymentResult onlinePaymentResult;

    /**
     * Forwards the envelope values to ResponseData; the payload field stays null until Gson fills
     * it.
     */
    public OnlinePaymentResponse(String version, Integer statusCode, String message) {
        super(version, statusCode, message);
    }

    public OnlinePaymentResult getOnlinePaymentResult() {
        return onlinePaymentResult;
    }
}
