package com.quamera.nofsdk.exception;

/**
 * The SDK has not been initialized (NofService.initialize).
 */
public class ServiceNotInitializedException extends Exception {
    public ServiceNotInitializedException(String message) {
        super(message);
    }
}
