/*
 * Holds one online payment option as parsed from JSON: string details for currency, merchant, fee,
 * message, payee, vpa, method name and a key pair, plus a numeric id. Gson fills the fields
 * reflectively, and plain getters expose them with no setters.
 */
package com.dratara.world.Models.onlinePayment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OnlinePaymentMethod implements Serializable
{
    @SerializedName("currencyCode")
    private String currencyCode;

    @SerializedName("merchantCode")
    private String merchantCode;

    /**
     * The fee arrives as text, so callers must parse it before doing any arithmetic with it.
     */
    @SerializedName("transactionFee")
    private String transactionFee;

    @SerializedName("message")
    private String message;

    @SerializedName("payeeName")
    private String payeeName;

    @SerializedName("vpa")
    private String vpa;

    /**
     * A primitive int, so a missing "id" key leaves it at 0 rather than null.
     */
    @SerializedName("id")
    private int id;

    public String getPayeeName() {
        return payeeName;
    }

    public String getVpa() {
        return vpa;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public String getMerchantCode() {
        return merchantCode;
    }

    public String getTransactionFee() {
        return transactionFee;
    }

    public String getMessage() {
        return message;
    }

    public int getId() {
        return id;
    }

    public String getOnlinePaymentMethodName() {
        return onlinePaymentMethodName;
    }

    /**
     * Declared after its getter; field order does not affect how Gson maps the keys.
     */
    @SerializedName("onlinePaymentMethodName")
    private String onlinePaymentMethodName;

    public String getKeyId() {
        return keyId;
    }

    public String getKeySecret() {
        return keySecret;
    }

    @SerializedName("keyId")
    private String keyId;

    @SerializedName("keySecret")
    private String keySecret;
}
