package com.quamera.nofsdk.exception;

/**
 * No card is registered on this device.
 */
public class CardNotRegisteredException extends Exception {
    public CardNotRegisteredException(String message) {
        super(message);
    }
}
