package com.caldefen.android;

import java.security.SecureRandom;

/**
 * Random numbers for the secure keypad layout, drawn from the SDK's secure random source.
 */
public final class RandomUtil {

    private static SecureRandom random;

    /** Uniform in [min, max). */
    public static synchronized double nextDouble(double min, double max) {
        if (random == null) {
            SecureRandomSetup.installSecureProvider();
            random = new SecureRandom();
        }
        return min + (max - min) * random.nextDouble();
    }
}
