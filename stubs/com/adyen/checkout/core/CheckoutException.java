// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// the error the checkout reports.
package com.adyen.checkout.core;

public class CheckoutException extends Exception {

    public CheckoutException(String message) {
        super(message);
    }
}
