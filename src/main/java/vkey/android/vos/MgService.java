/*
 * Bound service whose binder is an IMgService.Stub with a native mCheck. onBind is native as well.
 * The static initializer loads the native library, named by decode from ENCODED_TEXT, when the
 * class is initialized and before any native method can be called.
 */
package vkey.android.vos;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MgService extends Service {
    public static int decodeSeed = 246;
    public static final byte[] ENCODED_TEXT = {89, 120, -45, 77, -10, 1, -31, 24, -20, 12, -3, -14, 10, -48, 48};
    public IBinder mBinder = new MgServiceStub();
    public class MgServiceStub extends IMgService.Stub {

        private MgServiceStub() {
        }

        @Override
        public native int mCheck(int type);

    }

    static {
        // ENCODED_TEXT[5] is 1, so arg is 0 and the call is decode(0, 0, 0). That gives index 3, a
        // length of 12 and a start value of 118.
        int arg = ENCODED_TEXT[5] - 1;
        // If the library cannot be found, loadLibrary throws UnsatisfiedLinkError and the class
        // fails to initialize.
        System.loadLibrary(decode(arg, arg, arg).intern());
    }

    @Override
    public native IBinder onBind(Intent intent);


    /**
     * Each byte after the first is the previous one plus the next entry plus three. With start at
     * 0, the entries read are 4 to 14.
     */
    public static String decode(int valueArg, int lengthArg, int start) {
        int index = 3 - start * 4;
        int length = lengthArg * 2 + 12;
        int value = 118 - valueArg * 3;
        byte[] encoded = ENCODED_TEXT;
        byte[] decoded = new byte[length];
        int pos;
        if (encoded == null) {
            value = length + index + 3;
            pos = 0;
        } else {
            pos = 0;
        }
        while (true) {
            int next = pos + 1;
            decoded[pos] = (byte) value;
            if (next == length) {
                return new String(decoded, 0);
            }
            index++;
            value = value + encoded[index] + 3;
            pos = next;
        }
    }
}
