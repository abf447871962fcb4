// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// one input a payment method asks for.
package com.adyen.checkout.core.model;

public interface InputDetail {
    String getKey();

    boolean isOptional();
}
