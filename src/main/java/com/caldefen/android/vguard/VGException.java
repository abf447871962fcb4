package com.caldefen.android.vguard;

/**
 * Checked error of the VGuard engine: a failed VOS start (the message is the start code), a web
 * service call that cannot be made, or a file that cannot be read. VGuardImpl hands it to the
 * registered {@link VGExceptionHandler}.
 */
public class VGException extends Exception {

    public static final long serialVersionUID = 1;

    public VGException(String message) {
        super(message);
    }

    public VGException(Throwable cause) {
        super(cause);
    }
}
