package com.quamera.nofsdk.request;

/**
 * Check fund availability (pre-authorisation) of an amount on the registered card. amount: 12
 * digits in cents.
 */
public class CheckFundAvailability extends CryptogramRequest {

    public CheckFundAvailability(String amount) {
        super(amount, null, null);
    }

    public CheckFundAvailability(String amount, String responseCode, String txnCryptogram) {
        super(amount, responseCode, txnCryptogram);
    }

    @Override
    String getTxnType() {
        return "CFA";
    }

    @Override
    int getCommandCode() {
        return 0x30;
    }

    @Override
    String getTransactionTypeHex() {
        return "30";
    }
}
