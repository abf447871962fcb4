// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// card fields could not be encrypted.
package com.adyen.checkout.core.card;

public class EncryptionException extends Exception {

    public EncryptionException(String message) {
        super(message);
    }
}
