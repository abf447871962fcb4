/*
 * Sets up process-wide random number generation on older Android. On API 16 to 18 it seeds a class
 * found by reflection and checks a second reflective call. On API 18 and below it puts
 * SecureRandomProvider in first place and verifies that both new SecureRandom() and
 * SecureRandom.getInstance resolve to it. Seeds come from buildSeed, which mixes time, pid, uid
 * and fingerprintBytes, computed once at class load. Failures surface as SecurityException.
 */
package com.caldefen.android;

import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;

public final class SecureRandomSetup {
    /**
     * On API 16 to 18, passes a fresh seed to a class looked up by reflection
     * and checks that a second reflective call returns 1024. On API 18 and
     * below, installs SecureRandomProvider as the top provider and checks that
     * SecureRandom instances use it.
     *
     * @throws SecurityException if any of these steps or checks fails
     */
    public static void installSecureProvider() {

        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 16 && sdkVersion <= 18) {
            try {
                // 192 & 368 = 64, so both lookups of the class name use the same first argument.
                int i = keyBits & 368;
                byte[] bArr2 = encodedData;
                Class cls = Class.forName(decode(i, -bArr2[282], 291));

                Method method = cls.getMethod(decode(-bArr2[60], bArr2[54], bArr2[25]), new Class[]{byte[].class});

                // A null receiver invokes the method statically, passing a fresh seed.
                method.invoke(null, new Object[]{buildSeed()});

                Method method2 = Class.forName(decode(keyBits & 368, -bArr2[282], 291)).getMethod(decode(-bArr2[60], bArr2[37], 158), new Class[]{String.class, Long.TYPE});
                // The Integer 1024 is passed for a long parameter; Method.invoke unboxes it and
                // widens it to long.
                int intValue = ((Integer) method2.invoke(null, new Object[]{decode(bArr2[44], bArr2[249], bArr2[44]), 1024})).intValue();
                if (intValue != 1024) {
                    // The IOException is caught just below and wrapped in a SecurityException, so
                    // the unexpected value ends up in that message.
                    throw new IOException(decode(bArr2[11], bArr2[347] + 1, 114) + intValue);
                }

            } catch (Exception e) {
                throw new SecurityException(decode(encodedData[223], -encodedData[17], -encodedData[341]), e);
            }
        }
        // JELLY_BEAN_MR2 is API 18, so this block also runs below API 16, where the reflective
        // block above was skipped.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            byte[] bArr22 = encodedData;
            // Security.getProviders(String) returns null when no provider matches, so both null
            // and an empty array are handled.
            Provider[] providers = Security.getProviders(decode(bArr22[173], bArr22[111], -bArr22[101]));
            // The provider is inserted only when it is not already first, so repeated calls do not
            // stack copies.
            if (providers == null || providers.length <= 0 || !SecureRandomProvider.class.equals(providers[0].getClass())) {

                Security.insertProviderAt(new SecureRandomProvider(), 1);
            }

            byte[] bArr3 = encodedData;
            // The no-argument constructor uses the highest-priority provider that offers
            // SecureRandom; this checks that ours won.
            Provider provider = new SecureRandom().getProvider();
            Class<SecureRandomProvider> cls3 = SecureRandomProvider.class;

            if (!cls3.equals(provider.getClass())) {
                throw new SecurityException(decode(bArr3[151] + 1, (bArr3[151] + 1) & 232, 335) + String.valueOf(provider.getClass()));
            }
            try {
                // getInstance resolves by algorithm name separately from the constructor, so it
                // gets its own check.
                provider = SecureRandom.getInstance(decode(bArr3[173], bArr3[0], bArr3[155] - 1)).getProvider();

                if (!SecureRandomProvider.class.equals(provider.getClass())) {
                    throw new SecurityException(decode(bArr3[173], -bArr3[152], 28 | keyBits) + String.valueOf(provider.getClass()));
                }
            } catch (NoSuchAlgorithmException e2) {
                throw new SecurityException(decode(bArr3[173], bArr3[34] - 1, 356), e2);
            }
        }
    }

    /**
     * Mixed into decode arguments, for example 192 & 368 = 64 and 28 | 192 = 220.
     */
    public static int keyBits = 192;


    // Builds the seed bytes.
    public static byte[] randomSeed() {
        // Each call builds a fresh seed, because the time values change between calls.
        return buildSeed();
    }

    public static final byte[] encodedData;
    public static final byte[] fingerprintBytes;

    // Seed from current time, process ids and the device fingerprint bytes.
    public static byte[] buildSeed() {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();

            DataOutputStream dos = new DataOutputStream(baos);
            // 8 + 8 + 4 + 4 = 24 bytes of time, pid and uid come first, so the seed is 24 +
            // fingerprintBytes.length bytes long.
            dos.writeLong(System.currentTimeMillis());
            dos.writeLong(System.nanoTime());
            dos.writeInt(android.os.Process.myPid());
            dos.writeInt(android.os.Process.myUid());

            dos.write(fingerprintBytes);
            // Closing flushes the DataOutputStream into baos before the array is taken.
            dos.close();

            return baos.toByteArray();
        } catch (IOException e) {
            byte b2 = encodedData[34];
            throw new SecurityException(decode(encodedData[223], b2, b2 | 224), e);
        }
    }

    /**
     * Concatenates Build.FINGERPRINT and an optional Build field with no separator. When both are
     * absent, the result is an empty byte array.
     */
    public static byte[] readFingerprint() {

        StringBuilder sb = new StringBuilder();

        if (Build.FINGERPRINT != null) {
            sb.append(Build.FINGERPRINT);
        }

        String buildField = readBuildField();
        if (buildField != null) {
            sb.append(buildField);
        }

        try {
            return sb.toString().getBytes(decode(encodedData[11], encodedData[44], encodedData[44] | 145));
        } catch (UnsupportedEncodingException e) {
            // This runs from the static initializer, which cannot throw checked exceptions, so the
            // error is made unchecked.
            throw new RuntimeException(decode(encodedData[11], encodedData[223], 141));
        }
    }


    public static String readBuildField() {
        try {
            // Read by reflection, so a field absent on a given API level, or any other failure,
            // yields null instead of an error.
            return (String) Build.class.getField(decode(encodedData[173], encodedData[30], -encodedData[16])).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    static {
        byte[] bArr = {3, -27, 26, 126, 10, 6, 15, -32, -3, 3, 6, 38, -79, -2, -6, 83, -66, -22, 20, -9, -4, 10, -2, -11, 6, 8, -19, 86, -52, -19, 1, -19, 2, 12, 18, -16, -14, 9, -12, 1, 68, -2, 8, -67, 0, -3, -9, 5, 0, 67, -67, -24, 88, -88, 4, 2, 0, 6, 70, -49, -35, 2, -8, 12, 4, -2, -14, 55, 25, -4, 10, 56, -52, -16, 14, -3, -6, 2, 54, -59, 6, -18, 4, -3, 0, -12, 74, -75, 9, 8, -16, 69, -67, -3, 2, -8, 12, 4, -2, -14, 67, -61, -10, -1, 13, 54, -33, -20, -20, 10, -14, 16, 33, -48, -8, 8, -5, 4, -28, -9, -4, 6, 0, 67, -85, 4, 78, -72, 1, -10, 8, -14, 16, -20, 14, 68, -84, 13, -1, 0, -19, 1, -19, 2, 12, 18, -16, -14, 9, -12, 1, 62, -58, 1, -16, 42, -38, -6, -2, 18, -14, 10, -3, 60, 5, -50, 10, 6, 15, -32, -3, 3, 6, 36, -8, 8, -67, 0, -3, -9, 5, 0, 67, -67, -24, 88, -88, 4, 2, 0, 6, 70, -49, -35, 2, -8, 12, 4, -2, -14, 55, 25, 16, -14, 9, -28, -14, -4, 13, -4, 4, -8, -4, -4, 6, 0, 13, 24, -12, 0, 13, 24, -12, 23, -70, -10, 10, -13, 10, -6, -6, 6, 70, -79, -2, -6, 83, -84, -3, 4, -1, 0, -4, -3, 14, 0, -26, 8, -20, 7, 10, 1, -18, 14, 0, 67, -79, -8, 7, 10, -4, -14, 81, -80, 8, 69, -67, -24, 4, 14, -15, 82, -83, 12, 3, -4, 67, -71, -13, 2, 1, 76, -45, -30, -6, -8, -4, 87, -49, -3, 3, 6, 12, 25, 13, -14, 8, 7, -12, -19, 1, -19, 2, 12, 18, -16, -14, 9, -12, 1, 62, -38, 10, 6, 15, -32, -3, 3, 6, 10, 6, 15, -32, -3, 3, 6, -28, -9, -4, 6, 0, 67, -85, 4, 78, -84, 13, -1, 0, 67, -48, -34, 10, -10, 26, -1, 6, 43, -49, -3, 3, 6, 16, -14, 9, -28, -21, 13, -1, 0, -54, -2, -18, 70, -71, 2, 16, -14, 9, -12, 1};
        // Must be assigned before readFingerprint runs, because readFingerprint calls decode,
        // which reads encodedData.
        encodedData = bArr;
        fingerprintBytes = readFingerprint();
    }


    /**
     * The result has i2 + 5 characters, and the first code is 47 + i. The index is incremented
     * before each read, so reading starts at 360 - i3, and each following code subtracts that
     * entry plus 1.
     */
    public static String decode(int i, int i2, int i3) {
        int i4 = 359 - i3;
        int i5 = i2 + 5;
        int i6 = 47 + i;
        byte[] bArr2 = encodedData;

        byte[] bArr3 = new byte[i5];
        int i7 = i5 - 1;
        int i8 = 0;
        while (true) {
            bArr3[i8] = (byte) i6;
            int i9 = i8 + 1;
            if (i8 == i7) {
                return new String(bArr3, 0).intern();
            }
            i4++;
            i6 -= bArr2[i4] + 1;
            i8 = i9;
        }
    }


}
