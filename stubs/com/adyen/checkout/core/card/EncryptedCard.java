// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// card fields encrypted for a session.
package com.adyen.checkout.core.card;

public interface EncryptedCard {
    String getEncryptedNumber();

    String getEncryptedExpiryMonth();

    String getEncryptedExpiryYear();

    String getEncryptedSecurityCode();
}
