/*
 * Runnable that calls stopVOS on the service's native verifier. It then logs a decoded label
 * followed by the device fingerprint, read from the same VOS object after stopping, with the log's
 * last argument set to true. Each null check fetches the verifier again through
 * VGuardImpl.getNativeVerifier instead of holding it in a local.
 */
package com.caldefen.android;

/**
 * Stops VOS and logs the device fingerprint, but only while a native verifier and its VOS exist.
 */
public final class VosStopTask implements Runnable {
    public static final byte[] encodedStrings = {26, 73, -71, -26, -30, -3, 0, 85, -85, 74, -65, -3, 58, 27, -82, 11, 3,
            -6, 14, -18, 0, 4, 14, 70, -67, 0, 3, -14, -6, 10, -3, 16, 2, 69, -64, -4, -13, 16, -12, 83, -82, 12, -12, 2,
            17, -10, -7, 10, 79, -53, 8, -3, 52, -86, 15, -10, 13, 73, -67, -1, -9, 55};

    public VGuardImpl service;

    public VosStopTask(VGuardImpl service) {
        this.service = service;
    }

    @Override
    public final void run() {
        if (VGuardImpl.getNativeVerifier(service) != null) {
            if (VGuardImpl.getNativeVerifier(service).vos != null) {
                VGuardImpl.getNativeVerifier(service).vos.stopVOS();

                // getDeviceFingerprint is called only after stopVOS returns, on the same object.
                EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encodedStrings[6], encodedStrings[59], encodedStrings[6]).intern() + VGuardImpl.getNativeVerifier(service).vos.getDeviceFingerprint(), true);
            }
        }
    }

    /**
     * Returns 59 - length*4 chars. The first char is seed*3 + 80, and each next char is the
     * previous one minus encoded[position] plus 1. Reads begin at offset + 5. For example, length
     * 14 gives 3 chars built from indices offset+5 and offset+6.
     */
    public static String decodeString(int length, int offset, int seed) {
        byte[] encoded = encodedStrings;
        int position = offset + 4;
        int size = 59 - length * 4;
        int current = seed * 3 + 80;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int i = 0;
        while (true) {
            position++;
            decoded[i] = (byte) current;
            if (i == last) {
                return new String(decoded, 0);
            }
            i++;
            current = current - encoded[position] + 1;
        }
    }
}
