// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the settings the card host sends at login (intervals and key limits), kept in memory.
package com.abl.netspay.api;

import java.util.HashMap;
import java.util.Map;

public class HCEConfiguration {
    private static final Map<String, Integer> values = new HashMap<>();

    private static synchronized void put(String name, Integer value) {
        values.put(name, value);
    }

    private static synchronized int get(String name, int defaultValue) {
        Integer v = values.get(name);
        return v == null ? defaultValue : v;
    }

    public static void putDBReencryptInterval(Integer v) {
        put("dbReencryptInterval", v);
    }

    /** Seconds between re-encryptions of the card database; 0 when the host sent none. */
    public static int getDBReencryptInterval() {
        return get("dbReencryptInterval", 0);
    }

    public static void putCdcvmScreenTimeout(Integer v) {
        put("cdcvmScreenTimeout", v);
    }

    public static void putCdcvmValidInterval(Integer v) {
        put("cdcvmValidInterval", v);
    }

    public static void putCdcvmUnlockEffectiveInterval(Integer v) {
        put("cdcvmUnlockEffectiveInterval", v);
    }

    public static void putHousekeepingInterval(Integer v) {
        put("housekeepingInterval", v);
    }

    public static int getHousekeepingInterval(int defaultValue) {
        return get("housekeepingInterval", defaultValue);
    }

    public static void putMaxTransBeforeInvalidateKeys(Integer v) {
        put("maxTransBeforeInvalidateKeys", v);
    }

    public static void putMaxTTLBeforeInvalidateKeys(Integer v) {
        put("maxTTLBeforeInvalidateKeys", v);
    }

    public static void putCummulativeAmtBeforeInvalidateKeys(Integer v) {
        put("cummulativeAmtBeforeInvalidateKeys", v);
    }

    public static void putMinTokens(Integer v) {
        put("minTokens", v);
    }

    public static void putRetryInterval(Integer v) {
        put("retryInterval", v);
    }

    public static void putRetryDuration(Integer v) {
        put("retryDuration", v);
    }

    public static void putPinTryLimit(Integer v) {
        put("pinTryLimit", v);
    }
}
