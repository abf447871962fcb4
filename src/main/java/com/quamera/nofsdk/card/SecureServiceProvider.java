package com.quamera.nofsdk.card;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The SDK's key and cipher operations, done with the platform's JCE. Keys and data are passed as
 * hex strings. The white-box key (WBK) is shared with the card host: both derive it from the
 * application secret, so card data the host wraps with it can be unwrapped here.
 */
public class SecureServiceProvider {
    private final byte[] appSecret;
    private final SecretKey wbk;
    private final SecureRandom random = new SecureRandom();

    public SecureServiceProvider(String appSecret) {
        this.appSecret = appSecret.getBytes(StandardCharsets.UTF_8);
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("SHA-256").digest(("WBK" + appSecret).getBytes(StandardCharsets.UTF_8));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        this.wbk = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    /** A fresh random double-length DES key. */
    public byte[] getDek() {
        byte[] dek = new byte[16];
        random.nextBytes(dek);
        return dek;
    }

    public byte[] getAppSecret() {
        return appSecret;
    }

    /** A DESede key from 16 (K1K2, used as K1K2K1) or 24 key bytes. */
    public SecretKey getSKBProtectedDESede(byte[] key) {
        byte[] k = new byte[24];
        System.arraycopy(key, 0, k, 0, 16);
        System.arraycopy(key, key.length == 24 ? 16 : 0, k, 16, 8);
        return new SecretKeySpec(k, "DESede");
    }

    public SecretKey getSKBProtectedAES(String hexKey) {
        return new SecretKeySpec(ByteUtils.fromHex(hexKey), "AES");
    }

    /** Key check value: the first 3 bytes of the key encrypting a zero block. */
    public String getKcvOfDek(SecretKey key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("DESede/ECB/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        return ByteUtils.toHex(Arrays.copyOf(cipher.doFinal(new byte[8]), 3));
    }

    public String hmacSha256(SecretKey key, byte[] data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getEncoded(), "HmacSHA256"));
        return ByteUtils.toHex(mac.doFinal(data));
    }

    public String sha256(byte[] data) throws GeneralSecurityException {
        return ByteUtils.toHex(MessageDigest.getInstance("SHA-256").digest(data));
    }

    public String encrypt(String hex, String transformation, SecretKey key, byte[] iv) throws GeneralSecurityException {
        return ByteUtils.toHex(cipher(Cipher.ENCRYPT_MODE, transformation, key, iv).doFinal(ByteUtils.fromHex(hex)));
    }

    public String decrypt(String hex, String transformation, SecretKey key, byte[] iv) throws GeneralSecurityException {
        return ByteUtils.toHex(cipher(Cipher.DECRYPT_MODE, transformation, key, iv).doFinal(ByteUtils.fromHex(hex)));
    }

    /** Encrypts the UTF-8 bytes of a text with the WBK. */
    public String encryptStringWithWBK(String text, byte[] iv, String mode, String padding) throws GeneralSecurityException {
        return ByteUtils.toHex(cipher(Cipher.ENCRYPT_MODE, "AES/" + mode + "/" + padding, wbk, iv)
                .doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    /** Encrypts hex data with the WBK after padding it with 80 00.. to whole 16-byte blocks. */
    public String encryptWithWBK(String hex, byte[] iv, String mode, String padding) throws GeneralSecurityException {
        byte[] data = ByteUtils.fromHex(hex);
        byte[] padded = Arrays.copyOf(data, (data.length / 16 + 1) * 16);
        padded[data.length] = (byte) 0x80;
        return ByteUtils.toHex(cipher(Cipher.ENCRYPT_MODE, "AES/" + mode + "/" + padding, wbk, iv).doFinal(padded));
    }

    public String decryptWithWKB(String hex, byte[] iv) throws GeneralSecurityException {
        return decryptWithWBKWithPadding(hex, iv, "CBC", "NoPadding");
    }

    /** Reverses encryptWithWBK, padding included. */
    public String decryptWithWBKWithPadding(String hex, byte[] iv, String mode, String padding) throws GeneralSecurityException {
        byte[] data = cipher(Cipher.DECRYPT_MODE, "AES/" + mode + "/" + padding, wbk, iv).doFinal(ByteUtils.fromHex(hex));
        int end = data.length - 1;
        while (end >= 0 && data[end] == 0) {
            end--;
        }
        if (end < 0 || data[end] != (byte) 0x80) {
            throw new GeneralSecurityException("bad WBK padding");
        }
        return ByteUtils.toHex(Arrays.copyOf(data, end));
    }

    /** The key bytes; a DESede key stored as K1K2K1 gives its 16 bytes K1K2. */
    public byte[] export(String algorithm, SecretKey key) {
        byte[] k = key.getEncoded();
        if ("DESede".equals(algorithm) && k.length == 24
                && Arrays.equals(Arrays.copyOfRange(k, 0, 8), Arrays.copyOfRange(k, 16, 24))) {
            return Arrays.copyOf(k, 16);
        }
        return k;
    }

    public SecretKey importKeyBytes(String algorithm, byte[] key) {
        if ("DESede".equals(algorithm)) {
            return getSKBProtectedDESede(key);
        }
        return new SecretKeySpec(key, algorithm);
    }

    private static Cipher cipher(int mode, String transformation, SecretKey key, byte[] iv) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(transformation);
        if (transformation.contains("/ECB/")) {
            cipher.init(mode, key);
        } else {
            cipher.init(mode, key, new IvParameterSpec(iv));
        }
        return cipher;
    }
}
