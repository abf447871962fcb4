/*
 * Service connection and runnable whose connect callback and run body are both native. A
 * disconnect does nothing on the Java side. The static initializer loads the native library named
 * by decode before either native method can be called.
 */
package vkey.android.vos;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public class MgServiceConnection implements ServiceConnection, Runnable {
    public static int decodeSeed = 90;
    public static final byte[] ENCODED_TEXT = {104, 18, -31, -10, 10, -1, 31, -24, 20, -12, 3, 14, -10, 48, -48};


    @Override
    public native void onServiceConnected(ComponentName name, IBinder service);

    @Override
    public void onServiceDisconnected(ComponentName name) {

    }

    @Override
    public native void run();

    static {
        // ENCODED_TEXT[5] is -1, so arg is 0. decode(0, 0, 0) then builds 12 bytes starting from
        // 118, using entries 4 to 14.
        int arg = ENCODED_TEXT[5] + 1;
        System.loadLibrary(decode(arg, arg, arg).intern());
    }


    public static String decode(int valueArg, int start, int lengthArg) {
        byte[] encoded = ENCODED_TEXT;
        int value = 118 - valueArg * 3;
        int index = 3 - start * 2;
        int length = lengthArg * 3 + 12;
        byte[] decoded = new byte[length];
        // pos starts at -1 because the loop increments it before storing, so the first byte lands
        // at 0.
        int pos = -1;
        int last = length - 1;
        if (encoded == null) {
            value = last + -index + 3;
            pos = -1;
        }
        while (true) {
            pos++;
            decoded[pos] = (byte) value;
            if (pos == last) {
                return new String(decoded, 0);
            }
            index++;
            // Each byte is the previous one minus the entry plus three, the opposite sign to
            // MgService.decode.
            value = value + -encoded[index] + 3;
        }
    }
}
