// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// the result codes of a payment.
package com.adyen.checkout.core.model;

public enum PaymentResultCode {
    AUTHORIZED, RECEIVED
}
