// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// the outcome of a payment.
package com.adyen.checkout.core;

import com.adyen.checkout.core.model.PaymentResultCode;

public interface PaymentResult {
    String getPayload();

    PaymentResultCode getResultCode();
}
