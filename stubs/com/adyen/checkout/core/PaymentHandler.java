// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// runs one payment of a session.
package com.adyen.checkout.core;

import android.app.Activity;
import android.net.Uri;

import com.adyen.checkout.core.handler.ErrorHandler;
import com.adyen.checkout.core.handler.RedirectHandler;
import com.adyen.checkout.core.model.CardDetails;
import com.adyen.checkout.core.model.PaymentMethod;
import com.adyen.checkout.core.model.PaymentSession;

public interface PaymentHandler {
    Observable<NetworkingState> getNetworkingStateObservable();

    Observable<PaymentResult> getPaymentResultObservable();

    Observable<PaymentSession> getPaymentSessionObservable();

    void setRedirectHandler(Activity activity, RedirectHandler redirectHandler);

    void setErrorHandler(Activity activity, ErrorHandler errorHandler);

    void initiatePayment(PaymentMethod paymentMethod, CardDetails paymentMethodDetails);

    void handleRedirectResult(Uri redirectResult);
}
