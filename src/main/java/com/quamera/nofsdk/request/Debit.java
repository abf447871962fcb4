package com.quamera.nofsdk.request;

/**
 * Purchase (debit) of an amount on the registered card. amount: 12 digits in cents.
 */
public class Debit extends CryptogramRequest {

    public Debit(String amount) {
        super(amount, null, null);
    }

    public Debit(String amount, String responseCode, String txnCryptogram) {
        super(amount, responseCode, txnCryptogram);
    }

    @Override
    String getTxnType() {
        return "DEBIT";
    }

    @Override
    int getCommandCode() {
        return 0x00;
    }

    @Override
    String getTransactionTypeHex() {
        return "00";
    }
}
