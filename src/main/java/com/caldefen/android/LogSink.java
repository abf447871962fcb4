package com.caldefen.android;

/**
 * Log sink as the card SDK's job service sees it: the engine's SecureLogger.
 */
public interface LogSink {

    void write(String tag, String message, boolean encrypt);
}
