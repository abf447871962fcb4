package com.quamera.nofsdk.card;

import com.abl.netspay.api.NetspayService;
import com.quamera.nofsdk.model.PublicKeyComponent;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.RSAPublicKeySpec;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * RSA encryption with the card host's (MAP) public key and an HMAC helper.
 */
public class CryptoUtil {
    public static final String LOG_TAG = "com.quamera.nofsdk.o.l";

    /**
     * RSA (PKCS#1 v1.5) encryption of hex data with the MAP public key of the given id. Returns hex,
     * or null when the key is not the one configured or encryption fails.
     */
    public static String encryptWithPublicKey(String mapPubKeyId, String hexData) {
        try {
            PublicKeyComponent key = NetspayService.getInstance().getMapPublicKey();
            if (key == null || !key.getId().equals(mapPubKeyId)) {
                NofLog.logError(LOG_TAG, "Unknown MAP public key " + mapPubKeyId);
                return null;
            }
            PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(
                    new BigInteger(key.getModulus(), 16), new BigInteger(key.getExponent(), 16)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            return ByteUtils.toHex(cipher.doFinal(ByteUtils.fromHex(hexData)));
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            return null;
        }
    }

    public static String encryptDek(String mapPubKeyId, String hexDek) {
        return encryptWithPublicKey(mapPubKeyId, hexDek);
    }

    /** HMAC-SHA256 of the UTF-8 data, as hex; null on failure. */
    public static String computeHmac(String data, byte[] key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key, "HmacSHA256"));
            return ByteUtils.toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            NofLog.logException(LOG_TAG, e);
            return null;
        }
    }
}
