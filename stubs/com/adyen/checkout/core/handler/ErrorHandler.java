// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// told about errors of a payment.
package com.adyen.checkout.core.handler;

import com.adyen.checkout.core.CheckoutException;

public interface ErrorHandler {
    void onError(CheckoutException exception);
}
