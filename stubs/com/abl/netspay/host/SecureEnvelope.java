// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): the secure-messaging envelope between the SDK and the card host: the JSON
// message is encrypted with the session encryption key (3DES-CBC, zero IV, PKCS#5) and the ciphertext is
// MACed with the session MAC key (HMAC-SHA256). Keys and data are hex strings.
package com.abl.netspay.host;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecureEnvelope {
    public String sessionId;
    public String messageType;
    public String payload;
    public String mac;
    public String respCode;

    public static SecureEnvelope seal(String sessionId, String messageType, String json, String encKeyHex,
                                      String macKeyHex) throws GeneralSecurityException {
        SecureEnvelope e = new SecureEnvelope();
        e.sessionId = sessionId;
        e.messageType = messageType;
        e.payload = hex(des(Cipher.ENCRYPT_MODE, encKeyHex, json.getBytes(StandardCharsets.UTF_8)));
        e.mac = mac(macKeyHex, e.payload);
        return e;
    }

    /** The JSON inside, or null when the MAC does not match. */
    public String open(String encKeyHex, String macKeyHex) throws GeneralSecurityException {
        if (payload == null || mac == null || !mac.equalsIgnoreCase(mac(macKeyHex, payload))) {
            return null;
        }
        return new String(des(Cipher.DECRYPT_MODE, encKeyHex, unhex(payload)), StandardCharsets.UTF_8);
    }

    private static byte[] des(int mode, String keyHex, byte[] data) throws GeneralSecurityException {
        byte[] k = unhex(keyHex);
        byte[] key = new byte[24];
        System.arraycopy(k, 0, key, 0, 16);
        System.arraycopy(k, 0, key, 16, 8);
        Cipher c = Cipher.getInstance("DESede/CBC/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key, "DESede"), new IvParameterSpec(new byte[8]));
        return c.doFinal(data);
    }

    private static String mac(String keyHex, String data) throws GeneralSecurityException {
        Mac m = Mac.getInstance("HmacSHA256");
        m.init(new SecretKeySpec(unhex(keyHex), "HmacSHA256"));
        return hex(m.doFinal(data.getBytes(StandardCharsets.US_ASCII)));
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format(Locale.US, "%02X", x));
        }
        return sb.toString();
    }

    static byte[] unhex(String s) {
        byte[] b = new byte[s.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }
}
