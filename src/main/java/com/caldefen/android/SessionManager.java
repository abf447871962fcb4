/*
 * Broadcast receiver that first logs the service's terminated state and returns if it is set. If
 * the intent's action matches a decoded name and a native verifier exists, it locks VOS, marks the
 * service terminated and logs the returned code. It then re-sets the intent's action, adds an
 * extra built from a further lockVOS call, and forwards the intent with VGuardImpl.sendIntent. Log
 * lines go to EngineConfig.listener with the static troubleshooting id.
 */
package com.caldefen.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class SessionManager extends BroadcastReceiver {

    public VGuardImpl service;

    public SessionManager(VGuardImpl service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        byte[] encoded = encodedStrings;
        decodeString(encoded[59], encoded[59] | 0x12, -encoded[13]);
        new StringBuilder().append(decodeString(-encoded[47], -encoded[47] + 2, encoded[4])).append(intent.toString());
        // The terminated flag is logged before it is tested, so each received broadcast writes
        // this line even when it is then ignored.
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(39, 117, 20) + VGuardImpl.isTerminated(service), true);
        // Returning here skips both the locking and the forwarding below.
        if (VGuardImpl.isTerminated(service)) {
            return;
        }

        // Calling equals on the decoded name means a null action simply fails to match instead of
        // throwing.
        if (decodeString(keyOffset + 4, -encoded[13], encoded[55]).equals(intent.getAction())) {
            if (VGuardImpl.getNativeVerifier(service) != null) {
                final int code = VGuardImpl.getNativeVerifier(service).vos.lockVOS();
                // Marking the service terminated right after the lock makes later broadcasts
                // return at the check above.
                VGuardImpl.markTerminated(service, true);
                decodeString(encoded[59], encoded[59] | 0x12, -encoded[13]);
                new StringBuilder().append(decodeString(67, encoded[98] + 1, -encoded[63])).append(code);
                EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(39, 98, encoded[101]) + code + decodeString(encoded[6], encoded[6] | 0x62, 39), false);
            }
        }
        intent.setAction(intent.getAction());
        // The extra's value is a decoded prefix followed by the int from another lockVOS call, so
        // a matching broadcast calls lockVOS twice.
        intent.putExtra(decodeString(keyOffset + 4, encoded[6], encoded[6]), decodeString(39, encoded[0], encoded[4]) + VGuardImpl.getNativeVerifier(service).vos.lockVOS());
        VGuardImpl.sendIntent(service, intent);

    }

    /**
     * Adding 4 to it gives the first argument used to decode both the action name and the extra
     * key. Since it is a public non-final static, reassigning it changes those strings.
     */
    public static int keyOffset = 73;

    public static final byte[] encodedStrings = {
            36, -69, 76, -1, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 65, -13, -8, 3, -8, 34, -13, 7, -50, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 75, 2, -13, 7, -26, 18, 14, 0, -4, -5, -44, 43, -12, 0, -70, 7, -2, -29, 18, -3, 1, 3, 12, -18, -70, -16, 45, -21, 16, -15, -24, 19, 12, -14, 5, -3, 12, 2, -13, 7, -26, 18, 14, 0, -4, -5, -44, 43, -12, 0, -44, -27, 30, 3, 0, -85, 85, -74, 65, 3, -58, -12, -7, 19, -76, 50, 12, -11, 13, -4, -7, -6, -55, 71, -16, 13, -21, 16, -15, -55, 29, 2, -13, 7, 19, -10, -8, 3, -12, -7, 19, -76, 50, 12, -11, 13, -4, -7, -6, -55, 71, -16, 13, -21, 16, -15, -55, 23, 2, 8, -6, 9, -23, 16, -14, 25, -14, -14, 14, 0, -4, -5, 16, -29, 11, -12, 0
    };

    /**
     * Here the third argument sets the size, 40 - length chars. The first char is start + 41, and
     * each next char is the previous one plus encoded[position] plus 1. Reads begin at 121 -
     * offset. For example, length 39 yields one char and reads no table entries. The result is
     * interned.
     */
    public static String decodeString(int start, int offset, int length) {
        int current = start + 41;
        int size = 40 - length;
        int position = 121 - offset;
        byte[] encoded = encodedStrings;
        byte[] decoded = new byte[size];
        int i = 0;
        while (true) {
            int next = i + 1;
            decoded[i] = (byte) current;
            if (next == size) {
                return new String(decoded, 0).intern();
            }
            int sum = current + encoded[position];
            position++;
            current = sum + 1;
            i = next;
        }
    }
}
