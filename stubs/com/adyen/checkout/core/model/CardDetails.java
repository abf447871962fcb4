// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// the encrypted card fields sent with a payment.
package com.adyen.checkout.core.model;

public final class CardDetails {

    private final String encryptedCardNumber;
    private final String encryptedExpiryMonth;
    private final String encryptedExpiryYear;
    private final String encryptedSecurityCode;

    private CardDetails(Builder builder) {
        encryptedCardNumber = builder.encryptedCardNumber;
        encryptedExpiryMonth = builder.encryptedExpiryMonth;
        encryptedExpiryYear = builder.encryptedExpiryYear;
        encryptedSecurityCode = builder.encryptedSecurityCode;
    }

    public static final class Builder {
        private String encryptedCardNumber;
        private String encryptedExpiryMonth;
        private String encryptedExpiryYear;
        private String encryptedSecurityCode;

        public Builder setEncryptedCardNumber(String value) {
            encryptedCardNumber = value;
            return this;
        }

        public Builder setEncryptedExpiryMonth(String value) {
            encryptedExpiryMonth = value;
            return this;
        }

        public Builder setEncryptedExpiryYear(String value) {
            encryptedExpiryYear = value;
            return this;
        }

        public Builder setEncryptedSecurityCode(String value) {
            encryptedSecurityCode = value;
            return this;
        }

        public CardDetails build() {
            return new CardDetails(this);
        }
    }
}
