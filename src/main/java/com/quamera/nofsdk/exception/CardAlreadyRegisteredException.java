package com.quamera.nofsdk.exception;

/**
 * A card is already registered on this device.
 */
public class CardAlreadyRegisteredException extends Exception {
    public CardAlreadyRegisteredException(String message) {
        super(message);
    }
}
