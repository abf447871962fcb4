// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// what a checkout needs to open a session.
package com.adyen.checkout.ui;

public interface CheckoutSetupParameters {
    String getSdkToken();
}
