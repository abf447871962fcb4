package com.quamera.nofsdk.exception;

/**
 * NofService.initialize was called on an initialized SDK.
 */
public class ServiceAlreadyInitializedException extends Exception {
    public ServiceAlreadyInitializedException(String message) {
        super(message);
    }
}
