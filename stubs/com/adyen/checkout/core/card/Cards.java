// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// the validator, and an encryptor that always fails because there is no checkout to encrypt for.
package com.adyen.checkout.core.card;

public final class Cards {

    public static final CardValidator VALIDATOR = new CardValidator();

    public static final CardEncryptor ENCRYPTOR = (card, generationTime, publicKey) -> () -> {
        throw new EncryptionException("card encryption is not available in this build");
    };

    private Cards() {
    }
}
