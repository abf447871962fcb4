// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// a payment session cannot be opened, so the handler always gets an error.
package com.adyen.checkout.core;

import android.app.Activity;

import com.adyen.checkout.core.handler.StartPaymentParametersHandler;

public final class PaymentController {

    private PaymentController() {
    }

    public static void handlePaymentSessionResponse(Activity activity, String paymentSessionResponse,
                                                    StartPaymentParametersHandler handler) {
        handler.onError(new CheckoutException("Adyen Checkout is not available in this build"));
    }
}
