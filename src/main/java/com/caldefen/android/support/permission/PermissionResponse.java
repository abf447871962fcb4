/*
 * Carries the permissions and grant results from one request. isGranted checks only the grant
 * array, and toString joins each name with its result using separator strings from decodeString.
 */
package com.caldefen.android.support.permission;

import android.content.pm.PackageManager;

public class PermissionResponse {
    public static final byte[] encodedBytes = {90, 114, 125, 37, 26, -26, -12};
    public static int scrambleKey = 81;
    public String[] mPermission;
    public int[] mGrantResult;
    public int mRequestCode;

    public PermissionResponse(String[] permissions, int[] grantResult) {
        mPermission = permissions;
        mGrantResult = grantResult;
    }

    public int[] getGrantResult() {
        return mGrantResult;
    }

    public String[] getPermission() {
        return mPermission;
    }

    /**
     * A result of {0,0} is true, {0,-1} is false because denied is -1, and a null or empty array
     * is false. The permission names are not consulted, so {0} with three names passes.
     */
    public boolean isGranted() {
        if (mGrantResult != null && mGrantResult.length > 0) {
            for (int i = 0; i < mGrantResult.length; i++) {
                if (mGrantResult[i] != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }

        return false;
    }

    @Override
    public String toString() {
        StringBuilder str = new StringBuilder();
        if (mPermission != null) {
            int i = 0;
            for (String perm : mPermission) {
                if (str.length() > 0  ) {
                    // Entries after the first get an extra prefix string before the name; every
                    // name is followed by the same separator string.
                    str.append(decodeString(0,0,1).intern() + perm + decodeString(scrambleKey&7,scrambleKey&7,-(scrambleKey&7)).intern());
                } else {
                    str.append(perm + decodeString(scrambleKey&7,scrambleKey&7,-(scrambleKey&7)).intern());
                }
                // When the grant array is shorter than the name array, the index runs past its end
                // and the exception is swallowed. With three names and {0}, only the first name
                // shows a result.
                try {
                    if (mGrantResult != null) {
                        str.append("" + mGrantResult[i]);
                    }
                } catch (Exception e) {
                }
                i++;
            }
        }
        return str.toString();
    }

    // Decodes a string from encodedBytes.
    public static String decodeString(int lengthKey, int valueKey, int indexKey) {
        // Builds lengthKey + 2 bytes starting at 44 - valueKey * 12. pos is pre-incremented, so
        // the first entry read is at indexKey + 5, and each later byte adds the next entry.
        // lengthKey 0 uses one entry for two bytes.
        int pos = indexKey+4;
        int length = lengthKey+2;
        byte[] data = encodedBytes;
        int value = 44-valueKey*12;
        byte[] array = new byte[length];
        int last = length-1;
        int index = 0;
        if(data==null){
            value += pos;
        }
        while(true){
            pos++;
            array[index] = (byte) value;
            if((index++)==last)break;
            value += data[pos];
        }
        return new String(array,0);
    }
}
