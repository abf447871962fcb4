// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// a started payment session.
package com.adyen.checkout.core;

public interface StartPaymentParameters {
    PaymentReference getPaymentReference();
}
