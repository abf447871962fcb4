/*
 * Starts the native VOS component with the payload and service-held keys, then records and reports
 * the outcome. run picks one of two startVOS overloads from the service's memory configuration. It
 * passes holder arrays whose first elements the call can replace, and gets back a long code. It
 * then stores a signature digest whose form depends on the crypto mode VosWrapper reports.
 * Negative codes become VGException notifications. The code is broadcast in a new pending intent
 * and finally passed to service.finishScan. A VGException thrown in this sequence goes to
 * VGuardImpl.notifyException instead of leaving the thread.
 */
package com.caldefen.android;

import android.content.Intent;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.MemoryConfiguration;
import com.caldefen.android.vguard.VGException;

import vkey.android.vos.VosWrapper;

public final class VosStartTask implements Runnable {
    /**
     * OR-ed with 0x51 to give the offset of the log line for code -1006. As a public non-final
     * static, reassigning it changes that text.
     */
    public static int keyOffset = 164;
    /**
     * Positions are counted from 642 - offset, so offsets close to 642 read near the table's
     * start. run also reads single entries as decoder arguments.
     */
    public static final byte[] encodedStrings = {75, -101, 41, -109, -72, 59, 15, -19, 18, -13, -67, 68, 16, 8, -8, 5,
            -4, -78, 78, 3, -10, 2, -42, -25, 36, 16, 8, -8, 5, -4, 17, -17, 3, -10, 2, 27, -16, 2, 4, -4, -11, 12, -10,
            -5, 21, -74, 52, 14, -9, 15, -2, -5, -4, -53, 73, -14, 15, -19, 18, -13, -53, 41, -6, 5, 13, -12, -12, -3, 4,
            22, 48, 8, -8, 5, -4, 35, -12, -68, 87, -72, 67, 5, -82, 70, 14, 1, -55, -25, 87, -72, 67, 5, -82, 84, 2, -18,
            18, 3, -83, 71, -4, 9, 4, 10, -2, -12, -68, 9, -6, 5, -82, 83, -12, 16, 2, -2, -3, -77, 68, 13, -10, 2, -42,
            -25, 19, -1, 2, -4, -1, -7, 14, -43, 32, -3, 20, 2, -2, -12, -42, -25, 35, -12, -68, 87, -72, 67, 5, -82, 70,
            14, 1, -55, -25, 77, -2, -5, 3, 10, 6, -13, -68, 78, -3, 11, 1, -9, 6, -6, -9, -1, 8, -12, 20, 2, -2, -12,
            -68, 71, 4, 4, -6, -68, 76, -5, 21, -62, -25, 35, -12, -68, 87, -72, 67, 5, -56, -25, 84, 2, -18, 18, 3, -10,
            6, -6, -70, 87, -72, 67, 5, -82, 88, -13, 12, -11, -71, 37, 2, 2, -4, 21, -8, 9, -51, 78, -7, 9, 3, 4, 8, -88,
            68, 13, 0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, -40, 35, 5, -50, 84, 2, -18, 18, 3, -83, 71, -4, 9, 4, 10,
            -2, -12, 48, 8, -8, 5, -4, -78, 46, 35, -10, 2, -68, 30, -28, -14, 47, -19, 18, -13, -54, 64, -2, -2, 0, -1,
            23, -21, 10, -6, -1, 1, 4, 3, -1, 1, 4, 1, -1, 1, 4, 0, -1, 1, 4, -1, 35, -12, -68, 87, -72, 67, 5, -82, 70,
            14, 1, -55, -25, 77, -2, -5, 3, 10, 6, -13, -68, 84, -9, -1, 8, -8, 14, -81, 68, 3, 14, 3, -83, 78, -3, 11,
            -5, -11, 20, -16, 6, -1, 1, 4, -2, 22, 5, -7, -68, 85, -18, 11, -5, 10, -77, 85, -4, -78, 84, 2, -18, 18, 3,
            -83, 55, -40, 35, 5, -23, -26, 38, -77, 78, -25, 34, -18, 18, 3, -29, 26, 5, -30, 21, 11, -12, -3, 4, -55,
            -11, 83, 4, -6, -69, 2, 35, -12, -68, 87, -72, 67, 5, -82, 70, 14, 1, -55, -25, 77, -2, -5, 3, 10, 6, -13,
            -68, 81, -14, 3, 9, -9, 7, -1, -68, 79, -12, 13, -7, -68, 78, -3, 11, -5, -11, 20, -16, 6, 25, 9, 3, 4, 8,
            -53, 45, 0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, -77, 46, 35, -10, 2, -68, 30, -28, 35, -12, -68, 87, -72,
            67, 5, -56, -25, 84, 2, -18, 18, 3, -10, 6, -6, -70, 87, -72, 67, 5, -82, 88, -13, 12, -11, -71, 41, 2, -1,
            2, -39, 78, -7, 9, 3, 4, 8, -88, 68, 13, 0, -7, 4, -1, 15, -2, -16, 20, -10, 7, 0, 19, -1, 2, -4, -1, -7,
            14, -38, 27, 21, -62, -25, 35, -12, -68, 87, -72, 67, 5, -82, 70, 14, 1, -55, -25, 77, -2, -5, 3, 10, 6,
            -13, -68, 68, 13, 4, 1, 4, -4, 5, -14, 0, -40, 35, 5, -50, 39, 28, 9, 4, -6, 0, -67, 88, -13, 12, -11, -71,
            53, 31, 4, -1, 2, -83, 52, 34, -4, 4, -16, 7, -1, -68, 38, 46, 1, -2, 4, -67, 19, -1, 2, -4, -1, -7, 14,
            -40, 28, -41, -25, -72, 59, 15, -19, 18, -13, -67, 68, 16, 8, -8, 5, -4, -78, 78, 3, -10, 2, -42, -25, 36,
            16, 8, -8, 5, -4, 17, -17, 3, -10, 2, 27, -14, 2, 2, -10, -5, 21, -74, 52, 14, -9, 15, -2, -5, -4, -53, 73,
            -14, 15, -19, 18, -13, -53, 25, 4, 10, -4, 11, -21, 18, -12, 27, -12, -12, 16, 2, -2, -3, 18, -27, 13, -10,
            2};

    public VGuardImpl service;
    /**
     * Handed unchanged to whichever startVOS overload runs.
     */
    public byte[] payload;

    public VosStartTask(VGuardImpl service, byte[] payload) {
        this.service = service;
        this.payload = payload;
    }

    @Override
    public final void run() {
        try {
            // invoke the library
            byte[] encoded = encodedStrings;
            long code;
            EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[132], encoded[132], 269), false);
            // A one-element array lets startVOS hand back a byte array by replacing element 0.
            // Because it is preset to the service's secondary key, that key is what the digest
            // step sees if the element is not replaced.
            byte[][] digestHolder = new byte[1][];
            digestHolder[0] = VGuardImpl.getSecondaryKey(service);
            EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[271], encoded[24], 203) +
                    VGuardImpl.getMemoryConfiguration(service).toString(), false);
            // MemoryConfiguration.HIGH selects the overload with two extra leading ints, 2^24 and
            // 2^20. This check and the log line above both call toString or compare on
            // getMemoryConfiguration, so it must not return null.
            if (VGuardImpl.getMemoryConfiguration(service) == MemoryConfiguration.HIGH) {
                EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[19], encoded[565], 177), false);
                code = VGuardImpl.getNativeVerifier(service).vos.startVOS(
                        16777216,
                        1048576,
                        payload,
                        VGuardImpl.getCustomerKey(service),
                        VGuardImpl.getCustomerIdHolder(service),
                        VGuardImpl.getCounterHolder(service),
                        digestHolder
                );
            } else {
                // Every configuration other than HIGH uses the five-argument overload with the
                // same keys and holders.
                EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[232], encoded[565], 456), false);
                code = VGuardImpl.getNativeVerifier(service).vos.startVOS(
                        payload,
                        VGuardImpl.getCustomerKey(service),
                        VGuardImpl.getCustomerIdHolder(service),
                        VGuardImpl.getCounterHolder(service),
                        digestHolder
                );
            }
            decodeString(encoded[578], -encoded[131], 294);
            decodeString(encoded[2], encoded[446], 370);
            new StringBuilder().append(decodeString(-encoded[243], encoded[153], 535)).append(code);

            // The crypto mode is read from the VosWrapper singleton for the application context
            // after startVOS returns. It decides how digestHolder[0] becomes the signature digest.
            VosWrapper vos = VosWrapper.getInstance(VGuardImpl.getAppContext());
            int cryptoMode = vos.getCryptoMode();
            SecureLogger logger = EngineConfig.listener;
            String troubleshootingIdStatic = VGuardImpl.getTroubleshootingIdStatic();
            StringBuilder sb = new StringBuilder();

            sb.append(decodeString(-encoded[131], encoded[383], encoded[383] | 0x165)).append(cryptoMode);
            // The crypto mode is logged before the branch, so the log shows which digest path
            // follows.
            logger.log(troubleshootingIdStatic, sb.toString(), false);
            decodeString(-encoded[222], encoded[383], 573);
            sb = new StringBuilder();
            sb.append(decodeString(-encoded[131], encoded[383], encoded[383] | 0x165)).append(cryptoMode);
            // In mode 1 the whole array in digestHolder[0] becomes the signature digest, whatever
            // its length.
            if (cryptoMode == 1) {
                VGuardImpl.setSignatureDigest(service, digestHolder[0]);
                decodeString(encoded[2], encoded[446], 370);
                decodeString(encoded[44], encoded[153], encoded[75]);
            } else {
                byte data[] = digestHolder[0];

                // keep only the first 16 bytes of the native output as the digest
                VGuardImpl.setSignatureDigest(service, new byte[16]);
                // This copy writes into the array returned by getStoredKey. data and that array
                // each need at least 16 bytes, or arraycopy throws IndexOutOfBoundsException, and
                // a null data gives NullPointerException. Neither is caught by the VGException
                // handler below.
                System.arraycopy(data, 0, VGuardImpl.getStoredKey(service), 0, 16);
                decodeString(encoded[2], encoded[446], 370);
                decodeString(encoded[8], encoded[153], encoded[153] | 0x232);
            }
            decodeString(encoded[2], encoded[446], 370);

            StringBuilder sb2 = new StringBuilder();

            // The stored key is rendered through Utility.encode and then the platform default
            // charset of new String.
            sb2.append(decodeString(encoded[215], -encoded[45], -encoded[45] | 0x191)).append(new String(Utility.encode(VGuardImpl.getStoredKey(service))));

            // Only negative codes are failures. Zero and positive codes skip straight to the
            // broadcast, so success needs no branch of its own.
            if (code < 0) {
                decodeString(encoded[2], encoded[446], 370);


                decodeString(encoded[565], encoded[446], 400);
                logger = EngineConfig.listener;
                troubleshootingIdStatic = VGuardImpl.getTroubleshootingIdStatic();
                sb = new StringBuilder();

                sb.append(decodeString(encoded[284], encoded[565], 568)).append(code).append(decodeString(-encoded[194], encoded[232], encoded[232] | 0x259));
                logger.log(troubleshootingIdStatic, sb.toString(), false);

                decodeString(encoded[2], encoded[446], 370);
                sb = new StringBuilder();

                // On failure, the customer key, customer id and counter are taken from the same
                // holders passed to startVOS, so they show element 0 as it stands after the call.
                sb.append(decodeString(encoded[446] - 1, encoded[5] - 1, 124)).append(new String(Utility.encode(VGuardImpl.getCustomerKey(service))));

                decodeString(encoded[2], encoded[446], 370);

                sb = new StringBuilder();
                sb.append(decodeString(encoded[446], encoded[5] - 1, encoded[266])).append(VGuardImpl.getCustomerIdHolder(service)[0]);

                decodeString(encoded[2], encoded[446], 370);

                sb = new StringBuilder();
                sb.append(decodeString(-encoded[243], -encoded[243] | 0x12, 519)).append(VGuardImpl.getCounterHolder(service)[0]);
                // The codes -8, -1005, -1006, -1007 and -1008 each get a decoded exception message
                // and a matching log line. Any other negative code, for example -3, is reported
                // with "" + code as its message, giving "-3", and no extra log line.
                if (code == -8) {
                    VGuardImpl.notifyException(service, new VGException(decodeString(encoded[46], encoded[101], 355)));
                    EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[134], encoded[446], -encoded[82]), false);
                } else if (code == -1005) {
                    VGuardImpl.notifyException(service, new VGException(decodeString(encoded[46], encoded[101], encoded[101] | 0x152)));
                    EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[6], encoded[565], 339), false);
                } else if (code == -1006) {
                    VGuardImpl.notifyException(service, new VGException(decodeString(encoded[46], encoded[101], encoded[101] | 0x156)));
                    EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[47], encoded[565], keyOffset | 0x51), false);
                } else if (code == -1007) {
                    VGuardImpl.notifyException(service, new VGException(decodeString(encoded[46], encoded[101], 298)));
                    EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[566], encoded[565], encoded[565] | 0x1d0), false);
                } else if (code == -1008) {
                    VGuardImpl.notifyException(service, new VGException(decodeString(encoded[46], encoded[101], 343)));
                    EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(encoded[383], encoded[565], 112), false);
                } else {
                    VGuardImpl.notifyException(service, new VGException("" + code));
                }
            }

            // The pending intent is created and sent for every code, including failures. This
            // happens after any notification above, and the code goes in an extra under a decoded
            // key.
            Intent intent = new Intent(decodeString(encoded[566], encoded[153], 601));
            VGuardImpl.setPendingIntent(service, intent);

            // The extra is a long, because code is a long.
            VGuardImpl.getPendingIntent(service).putExtra(decodeString(encoded[30], encoded[153], encoded[232]), code);
            VGuardImpl.sendIntent(service, VGuardImpl.getPendingIntent(service));

            // finishScan is the last step and receives the same code the intent carried.
            service.finishScan(code);

        } catch (VGException ve) {
            // Only VGException is caught here. Any other exception from the native calls or array
            // handling propagates out of run.
            VGuardImpl.notifyException(service, ve);
        }
    }

    /**
     * The first char is start + 41, and each next char is the previous one plus encoded[position]
     * minus 1. The size is 57 - length, and reads begin at index 643 - offset. For example, length
     * 55 with offset 601 yields 2 chars and reads only index 42. The result is interned.
     */
    public static String decodeString(int length, int start, int offset) {
        int current = start + 41;
        int position = 642 - offset;
        int size = 57 - length;
        byte[] encoded = encodedStrings;
        byte[] decoded = new byte[size];
        int last = size - 1;
        int i = 0;
        while (true) {
            decoded[i] = (byte) current;
            position++;
            int next = i + 1;
            if (i == last) {
                return new String(decoded, 0).intern();
            }
            current = current + encoded[position] - 1;
            i = next;
        }
    }
}
