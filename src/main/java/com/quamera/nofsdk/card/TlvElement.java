/*
 * Holds one tag-length-value element and converts it to and from bytes. readFrom reads a one- or
 * two-byte tag, a length in short, 0x81 or 0x82 form, and then the value from a stream. encode
 * writes the tag id, a length field and the value as one hex string. parse wraps readFrom and
 * returns null on an empty stream or any exception, and the copy constructor duplicates the value
 * array while sharing the tag object.
 */
package com.quamera.nofsdk.card;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class TlvElement {
    public TlvTag tlvTag;

    public byte[] value;

    public TlvElement(TlvElement elm) {
        tlvTag = elm.tlvTag;
        byte[] v = elm.getValue();
        if (v != null) {
            value = new byte[v.length];
            System.arraycopy(v, 0, value, 0, v.length);
        }
    }

    public TlvElement() {
    }

    public byte[] getValue() {
        return value;
    }

    public String getValueHex() {
        if (value != null) {
            return ByteUtils.toHex(value);
        }
        return "";
    }

    /**
     * Lengths up to 127 take a single byte. Larger ones get an 81 to 84 prefix giving the number
     * of length bytes that follow. For example, 5 bytes give "05", 200 give "81c8" and 300 give
     * "82012c", since toHexString writes lowercase.
     */
    public String encode() {
        StringBuffer stringBuffer = new StringBuffer();
        int length = value.length;
        int lenBytes = 0;
        if (length > 127) {
            if (length <= 255) {
                lenBytes = 1;
            } else {
                if (length <= 65535) {
                    lenBytes = 2;
                } else {
                    if (length <= 16777215) {
                        lenBytes = 3;
                    } else {
                        lenBytes = 4;
                    }
                }
            }
        }
        String lenHex;
        if (lenBytes == 0) {
            lenHex = padHex(Integer.toHexString(length));
        } else {
            String lenIndicator = "";

            switch (lenBytes) {
                case 1:
                    lenIndicator = "81";
                    break;
                case 2:
                    lenIndicator = "82";
                    break;
                case 3:
                    lenIndicator = "83";
                    break;
                case 4:
                    lenIndicator = "84";
                    break;
            }
            lenHex = lenIndicator + padHex(Integer.toHexString(length));
        }


        stringBuffer.append(tlvTag.id).append(lenHex).append(ByteUtils.toHex(value));
        return stringBuffer.toString();
    }

    public String toString() {
        StringBuffer stringBuffer = new StringBuffer();
        return stringBuffer.append("TLV{").append("id=").append(tlvTag.id).append("[").append(tlvTag.name).append("]").append(", ").append("data=").append(ByteUtils.toHex(value)).append("}").toString();
    }

    /**
     * Prepends a single zero to odd-length hex so it fills whole bytes: "c" becomes "0c" and "12c"
     * becomes "012c". Even-length input is returned unchanged.
     */
    public static String padHex(String hexNumber) {
        int hexNumberLen = hexNumber.length();
        int remainder = hexNumberLen % 2;
        if (remainder == 1) {
            hexNumber = "0" + hexNumber;
        }
        return hexNumber;
    }

    /**
     * An empty stream returns null without reading. Any exception from readFrom also gives null,
     * so callers cannot tell a malformed element from the end of the stream.
     */
    public static TlvElement parse(ByteArrayInputStream is) {
        if (is.available() == 0) {
            return null;
        }
        TlvElement e = new TlvElement();

        try {
            e.readFrom(is);
            return e;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * Short reads of tag or length bytes are only logged. A value shorter than its declared length
     * throws IllegalStateException, which parse turns into null. An IOException is swallowed,
     * leaving whatever fields were already set.
     */
    public final void readFrom(ByteArrayInputStream is) {
        byte[] tag = new byte[1];
        byte[] length = new byte[1];
        try {
            int read = is.read(tag);
            if (read != 1) {
                NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", 1)");
            }
            int len;
            // When the low five bits of the first byte are all set (0x1F), the next byte is read
            // and joined to it in the tag id. For example, 0x9F meets this test.
            if ((tag[0] & 0x1F) == 31) {
                read = is.read(length);
                if (read != 1) {
                    NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", 1)");
                }
                tlvTag = TlvTag.fromId(ByteUtils.toHex(tag) + ByteUtils.toHex(length));
            } else {
                tlvTag = TlvTag.fromId(ByteUtils.toHex(tag));
            }
            len = 0;
            read = is.read(tag);
            if (read != 1) {
                NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", 1)");
            }
            // With the high bit clear, the byte itself is the length, from 0 to 127. The 0x81 form
            // reads one more byte, and the 0x82 form reads two bytes big-endian.
            if ((tag[0] & 0x80) == 0) {
                len = tag[0] & 0xFF;
            } else if ((tag[0] & 0x81) == 129) {
                read = is.read(tag);
                if (read != 1) {
                    NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", 1)");
                }
                len = tag[0] & 0xFF;
            } else if ((tag[0] & 0x82) == 130) {
                read = is.read(tag);
                if (read != 1) {
                    NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", 1)");
                }
                read = is.read(length);
                if (read != 1) {
                    NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", 1)");
                }
                // Example: bytes 01 and 2C become "012C", which parses as 300.
                len = Integer.parseInt(ByteUtils.byteToHex(tag[0]) + ByteUtils.byteToHex(length[0]), 16);
            }
            tlvTag = TlvTag.fromId(tlvTag.id);
            value = new byte[len];
            read = is.read(value);
            // For a zero length, the value is accepted whatever read returns.
            if (len > 0 && read != len) {
                NofLog.logError("com.quamera.nofsdk.o.j", "TLV0001( " + read + ", " + len + ")");
                throw new IllegalStateException("TLV0001( " + read + ", " + len + ")");
            }
        } catch (IOException e) {
        }
    }
}
