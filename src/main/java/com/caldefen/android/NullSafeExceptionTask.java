package com.caldefen.android;

/**
 * Dispatches the exception only while an exception handler is still set.
 */
public final class NullSafeExceptionTask implements Runnable {
    public VGuardImpl service;
    public Exception error;

    public NullSafeExceptionTask(VGuardImpl service, Exception error) {
        this.service = service;
        this.error = error;
    }

    @Override
    public final void run() {
        // When no handler is set, the exception is dropped without being logged or rethrown.
        if (VGuardImpl.getExceptionHandler(service) != null) {
            VGuardImpl.getExceptionHandler(service).handleException(error);
        }
    }
}
