/*
 * Defines a JCA Provider whose name, version 1.0 and info string are built by decode from
 * encodedName. The constructor maps one decoded service key to FileSecureRandom's class name and
 * adds one more decoded property. SecureRandomSetup inserts it as the top provider.
 */
package com.caldefen.android;

import java.security.Provider;

public class SecureRandomProvider extends Provider {
    public static final byte[] encodedName;
    static {
        // Assigned in the static block, so it is ready before any constructor calls decode.
        byte[] bArr = {79, -109, 63, -8, -29, -5, -7, -3, 40, -2, 4, 7, -18, 2, -18, 3, 13, 19, -15, -13, 10, -11, 2, 63, -37, 11, 7, 16, -31, -2, 4, 7, 39, -41, -36, -3, 4, 7, -8, 8, -9, -6, 15, 1, 27, -37, -28, 9, -14, -3, 22, -17, 13, -18, 2, -18, 3, 13, 19, -15, -13, 10, -11, 2, 63, -37, 11, 7, 16, -31, -2, 4, 7, 33, -44, -29, -5, -7, -3, 75, -70, 3, 11, 2, -6, 3, -3, 6, 67, -82, 17, -13, 10, -11, 2, 77, -78, -7, 8, 11, -3, -13, 82, -80, -2, 3, -7, 13, 5, -1, -13, 82, -84, 12, 7, -19, 84, -85, 2, 14, -14, 83, -15, -53, -1, -17, 71, -70, 3, 17, -13, 10, -11, 2};
        encodedName = bArr;
    }
    public SecureRandomProvider() {
        super(decode(69, -encodedName[123], encodedName[11]), 1.0,
                decode(encodedName[43] - 1, encodedName[43] - 1, -encodedName[12]));
        // The Provider stores a class name, and the JCA framework instantiates FileSecureRandom
        // from it by reflection when the service is requested.
        put(decode(encodedName[17] + 1, -encodedName[33], encodedName[43] - 1), FileSecureRandom.class.getName());
        String propertyKey = decode(61, encodedName[44], encodedName[43] - 1);
        String propertyValue = decode(encodedName[44], encodedName[44] << 1, encodedName[43] - 1);
        put(propertyKey, propertyValue);
    }

    /**
     * Here i2 sets the length (62 - i2) and i sets the start index (73 - i). The first code is 83
     * - i3, and each following code subtracts the next entry. Argument roles differ between the
     * decode methods in these classes.
     */
    public static String decode(int i, int i2, int i3) {
        int i4 = 62 - i2;
        int i5 = 83 - i3;
        int i6 = 73 - i;
        byte[] bArr2 = encodedName;
        byte[] bArr3 = new byte[i4];
        int i7 = 0;
        while (true) {
            int i8 = i7 + 1;
            bArr3[i7] = (byte) i5;
            if (i8 == i4) {
                return new String(bArr3, 0).intern();
            }
            i5 -= bArr2[i6];
            i6++;
            i7 = i8;
        }
    }


}
