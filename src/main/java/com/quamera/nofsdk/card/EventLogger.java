package com.quamera.nofsdk.card;

public class EventLogger {
    public static void log(String tag, String message) {
        NofLog.logDebug(tag, message);
    }
}
