// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// starting a payment reports at once that the checkout is not available.
package com.adyen.checkout.ui;

import android.app.Activity;

import com.adyen.checkout.core.CheckoutException;

public final class CheckoutController {

    private CheckoutController() {
    }

    public static void startPayment(Activity activity, CheckoutSetupParametersHandler handler) {
        handler.onError(new CheckoutException("Adyen Checkout is not available in this build"));
    }
}
