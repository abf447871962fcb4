/*
 * Holds the intent extra keys, error codes and default request code shared by the permission
 * classes, together with a byte table and a decoder that rebuilds strings from running
 * differences.
 */
package com.caldefen.android.support.permission;

public class Const {
    public static final String REQUEST_CODE = "request_code";
    public static final String PERMISSIONS_ARRAY = "permissions_array";
    public static final String GRANT_RESULT = "grant_result";
    public static final String RESULT_RECEIVER = "result_receiver";

    public static final String INVALID_ARGS = "invalid_args";
    public static final String TRNSP_ACTIVITY_NOT_FOUND = "trns_activity_not_found";

    /**
     * Used as the request code in the launch intent and as the code the activity and the receiver
     * compare against; the activity also falls back to the literal 127, which must stay equal to
     * this value.
     */
    public static final int DEFAULT_CODE = 127;

    public static int scrambleKey = 238;

    public static final byte[] encodedBytes = {30,-25,-36,28,10,-14,4,3,-11,-1,9,-7,0,-6,19,-3,-18,-1,16,-25,1,3,-6,19,-3,-3,-18,10,-14,12,-12,-6,25,-16,-2,-6,20,-8,-10,-7,6,9,12,-13,-5,15,-15,-2,20,-5,-13,10,-2,-6,-9,20,-12,2,4,4,-3,-18,10,-13,12,-15,-3,8,-9,20,-20,12,1,-3,-5,-14,16,-14,-12,16,-14,-7,20,-20,12,-15,-3,8,-9};

    // Decodes a string from encodedBytes.
    public static String decodeString(int lengthKey, int valueKey, int indexKey) {
        byte[] data = encodedBytes;
        // Builds 12 + lengthKey bytes. It starts at 116 - valueKey, and each later byte is the
        // previous one minus the table entry at offset 4 + indexKey onward, minus 1. For example,
        // lengthKey 0 reads 11 entries to produce 12 bytes.
        int value = 116-valueKey;
        byte[] array = new byte[12+lengthKey];
        int index = 0;
        int pos = 4+indexKey;
        int length = array.length;
        if (data == null) {
            value = pos - value - 1;
            pos++;
        }
        while (true) {
            array[index] = (byte)value;
            ++index;
            if (index == length) {
                break;
            }
            byte delta = data[pos];
            ++pos;
            value = value - delta - 1;
        }
        // The result is interned, so equal decoded strings share one instance.
        return new String(array, 0).intern();
    }
}
