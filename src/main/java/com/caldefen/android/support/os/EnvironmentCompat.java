/*
 * Reports the storage state for a given file. On KitKat and later it hands the work to
 * EnvironmentCompatKitKat. On older releases it compares canonical paths against the external
 * storage directory and returns the external storage state only when the file lies under that
 * directory. Every other path, including a failed path lookup, gets the interned string that
 * decodeString builds from the class's byte table.
 */
package com.caldefen.android.support.os;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public final class EnvironmentCompat {
    public static final String TAG = "EnvironmentCompat";
    public static int scrambleKey = 67;
    public static final String MEDIA_UNKNOWN = "unknown";

    public static final byte[] encodedBytes = {35,63,121,117,-25,-6,-1,9,3,70,-82,7,81,-80,15,-12,6,5,-8,19,71,-65,4,-11,1,3,7,8,4,-9,78,-78,17,-17,14,48,28,9,5,-1,1,-6,11,-39,-6,15,-7,5,3,3,10,-7,-4,51,-42,4,-1,17,-17};

    public static String getStorageState(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return EnvironmentCompatKitKat.getStorageState(file);
        }

        try {
            // Canonical paths resolve relative segments and symbolic links on both sides before
            // the prefix test, so two spellings of the same location compare equal.
            if (file.getCanonicalPath().startsWith(Environment.getExternalStorageDirectory().getCanonicalPath())) {
                return Environment.getExternalStorageState();
            }
        } catch (IOException e) {
            byte[] bArr = encodedBytes;
            // decoded value is not used
            decodeString(bArr[35], bArr[32], bArr[32] - 4).intern();
            StringBuilder sb = new StringBuilder();
            sb.append(decodeString(bArr[35] - 1, bArr[24] - 1, bArr[24] - 1).intern()).append(e);
        }
        byte[] bArr = encodedBytes;
        // Reached both when the prefix test fails and after a caught IOException, so callers
        // cannot tell these two cases apart from the result.
        return decodeString(bArr[24] - 1, (bArr[24] - 1) | 27, bArr[42]).intern();
    }

    // Decodes a string from encodedBytes.
    public static String decodeString(int valueKey, int lengthKey, int indexKey) {
        byte[] data = encodedBytes;
        // The output is 34 - lengthKey bytes. The first byte is 117 - valueKey. Each later byte is
        // the previous one minus the next table entry plus 2, with entries read from offset 4 +
        // indexKey * 3. A lengthKey above 34 gives a negative size and throws
        // NegativeArraySizeException.
        int pos = 4 + indexKey * 3;
        int length = 34 - lengthKey;
        int value = 117 - valueKey;
        byte[] array = new byte[length];

        --length;
        if (data == null) {
            int span = length - pos;
            pos = pos + 1;
            value = span + 2;
        }
        int index = -1;

        while (true) {
            array[++index] = (byte)value;
            if (index == length) {
                break;
            }
            byte delta = data[pos++];
            value = value - delta + 2;
        }

        // This String constructor uses each byte as the low 8 bits of a char with a high byte of
        // 0, so only values 0 to 255 can be produced.
        return new String(array, 0);
    }
}
