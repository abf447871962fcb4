/*
 * Holds an Android Context plus a few settings that are filled in through chainable setters, and
 * provides static Base64 and AES helpers. encrypt prefixes a freshly generated 16-byte IV to the
 * ciphertext, and decrypt splits the first 16 bytes back off as the IV, so the two must be used as
 * a pair. encryptWithZeroIv uses an IV of 16 zero bytes and returns only the ciphertext. A null
 * data or key argument gives an empty array instead of an exception.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Base64;

import java.security.SecureRandom;

public class CryptoContext {

    public final Context context;

    public String tag         = "";
    public boolean enabled;
    public int mode    = 0;
    public int level   = 0;
    public String label = "";

    public CryptoContext(Context context) {
        this.context = context;
    }

    /**
     * Flag 0 is Base64.DEFAULT, the same flag base64Encode passes by name.
     */
    public static synchronized byte[] base64Decode(byte[] src) {
        return Base64.decode(src, 0);
    }

    public synchronized static String base64Encode(byte[] src) {
        byte[] temp = Base64.encode(src, Base64.DEFAULT);
        // Base64.DEFAULT adds line breaks, and trim removes the trailing one before the string is
        // interned.
        return new String(temp).trim().intern();
    }

    /**
     * The output layout is IV (16 bytes) followed by the ciphertext; for example, a 32-byte
     * ciphertext gives a 48-byte result.
     */
    public synchronized static byte[] encrypt(byte[] data, byte[] sessionKey) {
        byte[] iv;
        byte[] encryptedDataByte;

        if (data == null || sessionKey == null) {
            encryptedDataByte = new byte[0];
            return encryptedDataByte;
        } else {
            iv = randomIv();
            encryptedDataByte = AesCipher.encrypt(data, sessionKey, iv);

        }

        byte[] combinedBuffer = new byte[iv.length + encryptedDataByte.length];
        System.arraycopy(iv, 0, combinedBuffer, 0, iv.length);
        System.arraycopy(encryptedDataByte, 0, combinedBuffer, iv.length, encryptedDataByte.length);

        return combinedBuffer;
    }

    public synchronized static byte[] encryptWithZeroIv(byte[] data, byte[] sessionKey) {

        if (data == null || sessionKey == null) {
            return new byte[0];
        } else {

            // A new Java byte array starts filled with zeros, so this IV is 16 zero bytes and
            // nothing is prepended to the output.
            byte[] iv = new byte[16];

            return AesCipher.encrypt(data, sessionKey, iv);

        }

    }

    public synchronized static byte[] randomIv() {
        // The secure provider setup runs before each SecureRandom is created, so the IV comes from
        // whatever provider that setup installs.
        SecureRandomSetup.installSecureProvider();

        SecureRandom rand = new SecureRandom();
        byte[] iv = new byte[16];
        rand.nextBytes(iv);
        return iv;
    }

    /**
     * Input must hold at least the 16 IV bytes. A null or empty input returns an empty array,
     * while a 1 to 15 byte input makes the buffer size negative, and the allocation throws.
     */
    public synchronized static byte[] decrypt(byte[] encryptedData, byte[] sessionKey) {

        byte[] decryptedData;
        if (encryptedData == null ||
            encryptedData.length <= 0 || sessionKey == null) {
            decryptedData = new byte[0];
            return decryptedData;
        } else {
            byte[] iv = new byte[16];
            byte[] buffer = new byte[encryptedData.length - iv.length];
            System.arraycopy(encryptedData, 0, iv, 0, iv.length);
            System.arraycopy(encryptedData, iv.length, buffer, 0, buffer.length);

            decryptedData = AesCipher.decrypt(buffer, sessionKey, iv);
            return decryptedData;
        }
    }

    /**
     * The new ScanConfig receives this whole object, so settings applied through the setters
     * before this call are visible to it.
     */
    public ScanConfig createSession() {
        return new ScanConfig(this);
    }

    /**
     * Each setter returns this, so calls can be chained, for example
     * setTag(t).setMode(1).setLevel(2).
     */
    public CryptoContext setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public CryptoContext setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public CryptoContext setMode(int mode) {
        this.mode = mode;
        return this;
    }

    public CryptoContext setLevel(int level) {
        this.level = level;
        return this;
    }

    public CryptoContext setLabel(String label) {
        this.label = label;
        return this;
    }
}
