/*
 * Runnable that hands its stored exception to the handler VGuardImpl.getExceptionHandler returns
 * for the service, looked up when run executes, not when the task is built.
 */
package com.caldefen.android;

public final class ExceptionDispatchTask implements Runnable {
    public VGuardImpl service;
    public Exception error;

    public ExceptionDispatchTask(VGuardImpl service, Exception error) {
        this.service = service;
        this.error = error;
    }

    @Override
    public final void run() {
        VGuardImpl.getExceptionHandler(service).handleException(error);
    }
}
