package com.caldefen.android.secure.net;

/**
 * A message digest the platform does not offer was asked for.
 */
public class UnsupportedDigestAlgorithmException extends RuntimeException {

    public static final long serialVersionUID = 1;

    public UnsupportedDigestAlgorithmException(String message) {
        super(message);
    }
}
