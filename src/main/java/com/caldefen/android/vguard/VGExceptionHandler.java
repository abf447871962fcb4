package com.caldefen.android.vguard;

/**
 * Receives the errors VGuard meets while it runs (see {@link VGuard#setVGExceptionHandler}).
 */
public interface VGExceptionHandler {

    void handleException(Exception e);
}
