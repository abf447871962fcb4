// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// card brands, told apart by their number prefixes.
package com.adyen.checkout.core.card;

import com.adyen.checkout.core.model.PaymentMethod;

public enum CardType {
    AMERICAN_EXPRESS("amex", "3[47]"),
    MASTERCARD("mc", "5[1-5]|2[2-7]"),
    VISA("visa", "4");

    private final String txVariant;
    private final String prefix;

    CardType(String txVariant, String prefix) {
        this.txVariant = txVariant;
        this.prefix = prefix;
    }

    /** The brand a payment method stands for, or null. */
    public static CardType forTxVariantProvider(PaymentMethod paymentMethod) {
        for (CardType type : values()) {
            if (type.txVariant.equals(paymentMethod.getTxVariant())) {
                return type;
            }
        }
        return null;
    }

    /** Whether a (possibly partial) card number starts like this brand's numbers. */
    public boolean isEstimateFor(String cardNumber) {
        return cardNumber.matches("(" + prefix + ").*");
    }
}
