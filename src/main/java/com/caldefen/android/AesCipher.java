/*
 * Encrypts or decrypts a byte array with a caller-supplied key and IV through javax.crypto. The
 * transformation name and the key algorithm name are rebuilt on every call by decode, from the
 * static table and from flags. Each call creates and initialises its own Cipher, so encrypt and
 * decrypt share no cipher state. Any exception during lookup, init or doFinal is caught and turns
 * into an empty array.
 */
package com.caldefen.android;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts byte arrays with a given key and IV.
 * Returns an empty array when the operation fails.
 */
public final class AesCipher {

    /**
     * Public and mutable, and flags & 0x30 and flags & 0x1d are recomputed on every call, so
     * writing here changes the key algorithm argument decoded by later calls.
     */
    public static int flags = 238;
    public static final byte[] encodedBytes = {69, 3, 89, 73, -4, -14, 48, 1, -1, -1, -33, 2, -15, -7, 9, -4, -4, -14, -27, 2, 42,
            -47, -7, 9, -4, -4, -14, 36, -20, 1, -1, 20, -33, 5, 8, -16, 30, -27, -17, -3, 0, -5, -5, 7, -4, -14, 48, 1,
            -1, -2, -41, 11, -15, -7, 9, -4};

    // Decodes a string from the encoded table.
    public static String decode (int off, int len, int key) {
        byte[] base = encodedBytes;
        // The output length is 20 - len, so len must stay below 20: at 20 the write to buffer[0]
        // fails on an empty array, and above 20 the array size is negative.
        int len1 = 20 - len;
        int off1 = 44 - off;
        int key1 = 97 - key;
        byte[] buffer = new byte[len1];
        int bufferOffset = 0;
        int base1 = len1 - 1;
        while (true) {
            // Each byte is the running key cut to its low 8 bits, and the key then drops by the
            // next table entry, read from index 44 - off upward; len 5 thus reads entries 44 - off
            // through 57 - off.
            buffer[bufferOffset] = (byte) key1;
            if (bufferOffset == base1) {
                break;
            }
            key1 = key1 - base[off1++];
            bufferOffset++;
        }
        // The String constructor with hibyte 0 maps each byte to one char from 0 to 255, and
        // intern returns the pooled copy.
        return new String(buffer, 0).intern();
    }

    public static byte[] encrypt(byte[] content, byte[] key, byte[] iv) {
        byte[] output;
        try
        {
            Cipher cipher = Cipher.getInstance(decode(encodedBytes[31] - 1, encodedBytes[40], encodedBytes[40] | 0x20));
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, decode(28, -encodedBytes[38], flags & 0x30)), new IvParameterSpec(iv));
            // A null or wrongly sized key or IV, bad padding or an unavailable transformation
            // throws here and lands in the catch.
            output = cipher.doFinal(content);
        }
        catch (Exception e)
        {
            decode(0x1a, flags & 0x1d, (flags & 0x1d) + 1);
            decode(encodedBytes[40], encodedBytes[43], encodedBytes[40]);
            output = new byte[0];
        }

        return output;
    }

    public static byte[] decrypt(byte[] content, byte[] key, byte[] iv) {
        byte[] output;

        try
        {
            Cipher cipher = Cipher.getInstance(decode(encodedBytes[31] - 1, encodedBytes[40], encodedBytes[40] | 0x20));
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, decode(28, -encodedBytes[38], flags & 0x30)), new IvParameterSpec(iv));
            output = cipher.doFinal(content);
        }
        catch (Exception e)
        {
            decode(0x1a, flags & 0x1d, (flags & 0x1d) + 1);
            decode(flags & 0x38, encodedBytes[43], encodedBytes[40]);
            output = new byte[0];
        }

        return output;
    }

}
