/*
 * Parses a server response into header fields, a 16-byte session key and an encrypted payload,
 * then decryptBody turns that payload into JSON using a key the caller supplies. The constructor
 * drops the last two input bytes and Base64-decodes the rest. It then reads, in little-endian
 * order, four header bytes, a version byte, an 8-byte timestamp, a signature, a 4-byte payload
 * length and the trailing data. It first assumes a 32-byte signature and, if a copy runs out of
 * bounds, re-reads everything assuming 48 bytes. decryptBody must come after construction, because
 * it decrypts the stored payload.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGException;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponsePacket {

    /**
     * Mutable static used only as a bit mask to derive decodeString arguments, so changing it
     * changes which strings those calls produce.
     */
    public static int key = 89;

    public byte[] sessionKey = new byte[16];
    public byte[] payload;

    public JSONObject body;

    public byte[] signature;
    public long timestamp;
    public byte version;
    public String header;

    public int payloadLength;

    public static final byte[] decodeTable = {87, 77, 66, 73, -9, 0, 13, -14, 15, -58, -26, -13, 7, -7, -4, 18, -14, -69, 68, -3, 19, -15, -43, -26, 13, -60, -26, -1, -14, -25, 11, 4, -57, -26, -6, 20, -63, -26, -17, 13, 1, -10, 6, -1, -52, -26, 22, -2, 7, -13, 19, 1, -3, -13};

    public ResponsePacket(final byte[] input) throws VGException {

        // The input needs at least two bytes; a shorter one makes copyOfRange's end index fall
        // below its start, and the call throws.
        byte[] resArr = CryptoContext.base64Decode(Arrays.copyOfRange(input, 0, input.length - 2));
        byte[] payloadArr;

        try {

            ByteBuffer bb = ByteBuffer.wrap(resArr);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // First layout: 4 header bytes + 1 version + 8 timestamp + 32 signature + 4 length =
            // 49 bytes before the payload-length-dependent region.
            this.signature = new byte[32];

            // Masking with 0xff prints each byte unsigned; for example, byte -56 appears as 200.
            // The four values are joined by a decoded separator string.
            String sb = String.valueOf(bb.get() & 0xff) +
                        decodeString(decodeTable[5], decodeTable[5], decodeTable[8]) +
                        String.valueOf(bb.get() & 0xff) +
                        decodeString(decodeTable[5], decodeTable[5], decodeTable[8]) +
                        String.valueOf(bb.get() & 0xff) +
                        decodeString(decodeTable[5], decodeTable[5], decodeTable[8]) +
                        String.valueOf(bb.get() & 0xff);
            this.header = sb;
            this.version = bb.get();
            // Little-endian: the bytes 01 00 00 00 00 00 00 00 read as 1.
            this.timestamp = bb.getLong();
            bb.get(this.signature);
            // The length is taken as read, with no check for negative or oversized values, and it
            // sets where both the key and the payload copies below begin.
            this.payloadLength = bb.getInt();
            // 24 + 8 + 16 + 1 is 49, the fixed prefix size. Both the session key and payloadArr
            // are copied from the same offset, 49 + payloadLength; for example, payloadLength 100
            // puts both at byte 149.
            System.arraycopy(resArr, 24 + 8 + 16 + 1 + this.payloadLength, this.sessionKey, 0,
                             this.sessionKey.length);

            // If resArr has fewer bytes than the offset, this size turns negative, and that
            // exception is not the one caught below.
            payloadArr = new byte[resArr.length - (24 + 8 + 16 + 1 + this.payloadLength)];
            System.arraycopy(resArr, 24 + 8 + 16 + 1 + this.payloadLength, payloadArr, 0
                    , payloadArr.length);

        } catch (ArrayIndexOutOfBoundsException aie) {
            // Retry with the layout that carries a 48-byte signature
            ByteBuffer bb = ByteBuffer.wrap(resArr);
            bb.order(ByteOrder.LITTLE_ENDIAN);
            // Second layout: 4 + 1 + 8 + 48 + 4 = 65 bytes before the payload-length-dependent
            // region, which is where the 65 below comes from.
            this.signature = new byte[48];
            String sb = String.valueOf(bb.get() & 0xff) +
                        decodeString(decodeTable[5], decodeTable[5], decodeTable[8]) +
                        String.valueOf(bb.get() & 0xff) +
                        decodeString(decodeTable[5], decodeTable[5], decodeTable[8]) +
                        String.valueOf(bb.get() & 0xff) +
                        decodeString(decodeTable[5], decodeTable[5], decodeTable[8]) +
                        String.valueOf(bb.get() & 0xff);
            this.header = sb;
            this.version = bb.get();
            this.timestamp = bb.getLong();
            bb.get(this.signature);
            this.payloadLength = bb.getInt();
            System.arraycopy(resArr, 65 + this.payloadLength, this.sessionKey, 0,
                             this.sessionKey.length);

            payloadArr = new byte[resArr.length - (65 + this.payloadLength)];
            System.arraycopy(resArr, 65 + this.payloadLength, payloadArr, 0
                    , payloadArr.length);
        }
        // Whichever layout succeeded supplies the bytes later handed to CryptoContext.decrypt,
        // which treats the first 16 as the IV.
        this.payload = payloadArr;

        // Debug messages are still assembled here, but nothing writes them out.
        decodeString(37, key & 0x2e, decodeTable[5]);
        new StringBuilder().append(decodeString(key & 0x1ee, key & 0x1ee & 0x3e, key & 0x1ee & 0x3e))
                .append(this.header);
        decodeString(37, key & 0x2e, decodeTable[5]);
        new StringBuilder().append(decodeString(key & 0x1e7, -decodeTable[19], decodeTable[8]))
                .append(this.version);
        decodeString(37, key & 0x2e, decodeTable[5]);
        new StringBuilder().append(decodeString(decodeTable[18], decodeTable[6], 35))
                .append(this.timestamp);
        decodeString(37, key & 0x2e, decodeTable[5]);
        new StringBuilder().append(decodeString(61, decodeTable[31], decodeTable[31] | 8))
                .append(new String(Utility.encodeBytes(this.signature)));
        decodeString(37, key & 0x2e, decodeTable[5]);
        new StringBuilder().append(decodeString(key & 0x1e7, decodeTable[12], 42))
                .append(this.payloadLength);
        decodeString(37, key & 0x2e, decodeTable[5]);
        new StringBuilder().append(decodeString(59, -decodeTable[19], decodeTable[46]))
                .append(new String(Utility.encodeBytes(this.sessionKey)));
    }

    /**
     * Decrypts payload with the given key, decodes the bytes using a charset name produced by
     * decodeString, and parses them as JSON. The result is cached in body. A parse failure or an
     * unknown charset sets body to null, and the method returns null, so callers must check for
     * it.
     */
    public final JSONObject decryptBody(byte[] sessionKey) {
        final byte[] response = CryptoContext.decrypt(this.payload, sessionKey);
        try {
            this.body = new JSONObject(
                    new String(response, decodeString(39, decodeTable[31], decodeTable[20])));
        } catch (JSONException je) {
            this.body = null;
            decodeString(37, key & 0x2e, decodeTable[5]);
            decodeString(37, key & 0x2e, decodeTable[5]);
        } catch (UnsupportedEncodingException uee) {
            this.body = null;
            decodeString(37, key & 0x2e, decodeTable[5]);
            decodeString(37, key & 0x2e, decodeTable[5]);
        }

        return this.body;
    }

    /**
     * Produces length + 1 characters starting from id + 46, and the table read starts at index 46
     * - offset. For example, length 0 returns one character and reads no table entry. Results are
     * interned.
     */
    public static String decodeString(final int id, final int length, final int offset) {
        // Each following character is the previous one plus the next table entry
        int chrVal = id + 46;

        final byte[] bytes = new byte[length + 1];
        int maxIdx = bytes.length - 1;
        for (int n = 0, chrIdx = 46 - offset; ; n++) {
            bytes[n] = (byte) chrVal;
            if (n == maxIdx) break;
            chrVal += decodeTable[chrIdx++];
        }
        return new String(bytes, 0).
                intern();
    }
}
