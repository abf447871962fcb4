// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// names a payment session and gives its handler.
package com.adyen.checkout.core;

import android.app.Activity;

public interface PaymentReference {
    PaymentHandler getPaymentHandler(Activity activity);
}
