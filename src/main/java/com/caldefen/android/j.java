package com.caldefen.android;

/**
 * Log sink as the card SDK's job service sees it: the engine's SecureLogger.
 */
public interface j {

    void a(String tag, String message, boolean encrypt);
}
