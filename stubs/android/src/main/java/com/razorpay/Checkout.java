// Stand-in for Razorpay's Checkout: a billing service, not rebuilt here. It never takes a payment:
// open() always answers unpaid, through the activity's onPaymentError on the main looper. Nothing
// in it can be switched to paid.
package com.razorpay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

public class Checkout {
    /** The code onPaymentError gets: the payment was not made. */
    private static final int PAYMENT_NOT_COMPLETED = 0;

    public static void preload(Context context) {
    }

    public static void clearUserData(Context context) {
    }

    public void setKeyID(String keyId) {
    }

    public void setImage(int drawableResource) {
    }

    public void setFullScreenDisable(boolean disabled) {
    }

    /**
     * Answers unpaid: posts the activity's onPaymentError(0, "Payment not completed", data) when
     * the activity is a PaymentResultWithDataListener.
     */
    public void open(final Activity activity, JSONObject options) {
        if (!(activity instanceof PaymentResultWithDataListener)) {
            return;
        }
        final PaymentResultWithDataListener listener = (PaymentResultWithDataListener) activity;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPaymentError(PAYMENT_NOT_COMPLETED, "Payment not completed", new PaymentData());
            }
        });
    }
}
