// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// encrypts card fields with a session's public key.
package com.adyen.checkout.core.card;

import java.util.Date;
import java.util.concurrent.Callable;

public interface CardEncryptor {
    Callable<EncryptedCard> encryptFields(Card card, Date generationTime, String publicKey);
}
