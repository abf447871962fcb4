// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// an open payment session.
package com.adyen.checkout.core.model;

import java.util.Date;
import java.util.List;

public interface PaymentSession {
    String getPublicKey();

    Date getGenerationTime();

    List<PaymentMethod> getPaymentMethods();

    List<PaymentMethod> getOneClickPaymentMethods();
}
