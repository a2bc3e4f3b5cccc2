// Stand-in for Razorpay's PaymentResultWithDataListener (Razorpay Checkout is a billing service
// that can't be had here). The activity that opens Checkout implements it.
package com.razorpay;

public interface PaymentResultWithDataListener {
    void onPaymentSuccess(String razorpayPaymentId, PaymentData paymentData);

    void onPaymentError(int code, String description, PaymentData paymentData);
}
