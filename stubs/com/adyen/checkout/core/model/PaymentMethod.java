// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// a way to pay offered by a session; getTxVariant() names its card type (e.g. "visa").
package com.adyen.checkout.core.model;

import java.util.List;

public interface PaymentMethod {
    PaymentMethod getGroup();

    String getTxVariant();

    List<InputDetail> getInputDetails();
}
