package com.caldefen.android;

/**
 * The engine's log sink for code outside the engine (the card SDK's job service): the same
 * SecureLogger as EngineConfig.listener, set by VGuardImpl when it creates that logger.
 */
public final class LogSinkHolder {

    public static LogSink sink;
}
