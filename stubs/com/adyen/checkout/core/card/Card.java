// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// the card the shopper typed in.
package com.adyen.checkout.core.card;

public final class Card {

    private final String number;
    private final int expiryMonth;
    private final int expiryYear;
    private final String securityCode;

    private Card(Builder builder) {
        number = builder.number;
        expiryMonth = builder.expiryMonth;
        expiryYear = builder.expiryYear;
        securityCode = builder.securityCode;
    }

    public static final class Builder {
        private String number;
        private int expiryMonth;
        private int expiryYear;
        private String securityCode;

        public Builder setNumber(String number) {
            this.number = number;
            return this;
        }

        public Builder setExpiryDate(int expiryMonth, int expiryYear) {
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
            return this;
        }

        public Builder setSecurityCode(String securityCode) {
            this.securityCode = securityCode;
            return this;
        }

        public Card build() {
            return new Card(this);
        }
    }
}
