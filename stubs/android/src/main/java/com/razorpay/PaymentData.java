// Stand-in for Razorpay's PaymentData (Razorpay Checkout is a billing service that can't be had
// here). The stand-in Checkout never takes a payment, so what it hands out holds no payment id.
package com.razorpay;

/** What a payment attempt returned. */
public class PaymentData {
    private String paymentId;

    public String getPaymentId() {
        return paymentId;
    }

    /** For test code that builds a paid result itself; the stand-in Checkout never calls it. */
    public void setPaymentId(String paymentId) {
        this.paymentId = paymentId;
    }
}
