/*
 * Payment save reply that carries only the message, code and version fields handled by
 * ResponseData.
 */
package com.dratara.world.Models.SavePayment;

import com.dratara.world.Models.ResponseData;

public class SavePaymentResponse extends ResponseData {
    public SavePaymentResponse(String message, Integer code, String version) {
        super(message, code, version);
    }
}
