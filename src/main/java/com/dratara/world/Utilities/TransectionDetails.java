/*
 * Holds five strings from a payment response, set once through the constructor, with only status
 * and transactionRefId readable. Implementing Serializable lets it be put in a Bundle or an Intent
 * extra.
 */
package com.dratara.world.Utilities;

import java.io.Serializable;

/**
 * Result of a UPI payment, read from the query string the UPI app returns.
 */
public class TransectionDetails implements Serializable {

    private String transactionId;
    private String responseCode;
    private String approvalRefNo;
    private String status;
    private String transactionRefId;

    /**
     * Values are stored as given, nulls included, with no checking.
     */
    public TransectionDetails(String transactionId, String responseCode, String approvalRefNo, String status, String transactionRefId) {
        this.transactionId = transactionId;
        this.responseCode = responseCode;
        this.approvalRefNo = approvalRefNo;
        this.status = status;
        this.transactionRefId = transactionRefId;
    }

    public String getStatus() {
        return status;
    }

    public String getTransactionRefId() {
        return transactionRefId;
    }
}
