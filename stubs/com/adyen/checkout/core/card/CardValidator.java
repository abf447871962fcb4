// Stand-in for Adyen Checkout 2.x (com.adyen.checkout), which this build does not contain: no payment can be made;
// checks typed card fields: the number by length and Luhn checksum, the expiry "MM/YY" against the current month,
// the security code by length (4 digits for American Express, 3 for other known brands, 3 or 4 otherwise).
package com.adyen.checkout.core.card;

import java.util.Calendar;

public final class CardValidator {

    public enum Validity {
        VALID, PARTIAL, INVALID
    }

    CardValidator() {
    }

    public NumberValidationResult validateNumber(String number) {
        String digits = number == null ? "" : number.replace(" ", "");
        if (!digits.matches("[0-9]*")) {
            return new NumberValidationResult(Validity.INVALID, null);
        }
        if (digits.length() < 12) {
            return new NumberValidationResult(Validity.PARTIAL, digits);
        }
        boolean valid = digits.length() <= 19 && luhn(digits);
        return new NumberValidationResult(valid ? Validity.VALID : Validity.INVALID, digits);
    }

    public ExpiryDateValidationResult validateExpiryDate(String expiryDate) {
        String[] parts = expiryDate == null ? new String[0] : expiryDate.split("/");
        if (parts.length != 2 || !parts[0].matches("[0-9]{1,2}") || !parts[1].matches("[0-9]{2}")) {
            return new ExpiryDateValidationResult(Validity.INVALID, 0, 0);
        }
        int month = Integer.parseInt(parts[0]);
        int year = 2000 + Integer.parseInt(parts[1]);
        Calendar now = Calendar.getInstance();
        int thisYear = now.get(Calendar.YEAR);
        boolean expired = year < thisYear || (year == thisYear && month < now.get(Calendar.MONTH) + 1);
        boolean valid = month >= 1 && month <= 12 && !expired;
        return new ExpiryDateValidationResult(valid ? Validity.VALID : Validity.INVALID, month, year);
    }

    /** cardType may be null when the brand is not known. */
    public SecurityCodeValidationResult validateSecurityCode(String securityCode, boolean isRequired, CardType cardType) {
        String code = securityCode == null ? "" : securityCode.trim();
        if (code.isEmpty()) {
            return new SecurityCodeValidationResult(isRequired ? Validity.PARTIAL : Validity.VALID, null);
        }
        String length = cardType == null ? "3,4" : cardType == CardType.AMERICAN_EXPRESS ? "4" : "3";
        boolean valid = code.matches("[0-9]{" + length + "}");
        return new SecurityCodeValidationResult(valid ? Validity.VALID : Validity.INVALID, code);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    public static final class NumberValidationResult {
        private final Validity validity;
        private final String number;

        NumberValidationResult(Validity validity, String number) {
            this.validity = validity;
            this.number = number;
        }

        public Validity getValidity() {
            return validity;
        }

        /** The digits without spaces; null when the input has other characters. */
        public String getNumber() {
            return number;
        }
    }

    public static final class ExpiryDateValidationResult {
        private final Validity validity;
        private final int expiryMonth;
        private final int expiryYear;

        ExpiryDateValidationResult(Validity validity, int expiryMonth, int expiryYear) {
            this.validity = validity;
            this.expiryMonth = expiryMonth;
            this.expiryYear = expiryYear;
        }

        public Validity getValidity() {
            return validity;
        }

        public int getExpiryMonth() {
            return expiryMonth;
        }

        /** Four digits, e.g. 2026. */
        public int getExpiryYear() {
            return expiryYear;
        }
    }

    public static final class SecurityCodeValidationResult {
        private final Validity validity;
        private final String securityCode;

        SecurityCodeValidationResult(Validity validity, String securityCode) {
            this.validity = validity;
            this.securityCode = securityCode;
        }

        public Validity getValidity() {
            return validity;
        }

        public String getSecurityCode() {
            return securityCode;
        }
    }
}
