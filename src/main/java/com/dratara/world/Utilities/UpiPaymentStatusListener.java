package com.dratara.world.Utilities;

/**
 * Outcome of a UPI payment handed back by the screen that started it.
 */
public interface UpiPaymentStatusListener {
    void onTransactionCompleted(TransectionDetails transactionDetails);

    void onTransactionSuccess();

    void onTransactionFailed();

    void onTransactionCancelled();

    void onAppNotFound();
}
