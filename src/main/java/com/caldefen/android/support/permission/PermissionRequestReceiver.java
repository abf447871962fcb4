/*
 * Receives the activity's result bundle and forwards it to the callback as a PermissionResponse.
 * Only results whose code equals Const.DEFAULT_CODE are handled; other codes never reach the
 * callback.
 */
package com.caldefen.android.support.permission;

import android.os.Bundle;
import android.os.Handler;

import com.caldefen.android.support.os.ResultReceiver;

public class PermissionRequestReceiver extends ResultReceiver {
    public static final byte[] encodedBytes = {120,-123,-120,99,-12,12,-6,-5,9,-1,-11,5,-2,4,-21,1,16,-1,-18,23,10,-18,12,5,-22,18,-14,13,1,-10,7};
    public static int scrambleKey = 113;
    public final com.caldefen.android.support.permission.PermissionRequest permissionRequest;

    public final PermissionResultCallback callback;
    /**
     * Keeps the requesting instance and the callback; the Handler passed to super decides which
     * thread onReceiveResult runs on.
     */
    public PermissionRequestReceiver(final com.caldefen.android.support.permission.PermissionRequest permissionRequest, Handler handler, PermissionResultCallback callback) {
        super(handler);
        this.permissionRequest = permissionRequest;
        this.callback = callback;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle bundle) {
        super.onReceiveResult(resultCode, bundle);
        if (resultCode == Const.DEFAULT_CODE) {
            // These two keys must match the ones VGuardPermissionActivity writes in onComplete, or
            // the arrays read back as null.
            int[] grantResult = bundle.getIntArray(decodeString(encodedBytes[15], encodedBytes[15] - 1, encodedBytes[15]).intern());
            String[] permission = bundle.getStringArray(decodeString(encodedBytes[15] - 1, encodedBytes[15], encodedBytes[15] - 1).intern());
            if (this.callback != null) {
                this.callback.onResult(new PermissionResponse(permission, grantResult));
            }
        }
    }

    // Decodes a string from encodedBytes.
    public static String decodeString(int lengthKey, int indexKey, int valueKey) {
        byte[] data = encodedBytes;
        // Builds 17 - lengthKey * 5 bytes starting at 112 - valueKey * 9. pos is pre-incremented
        // before each read, so the first entry comes from 20 - indexKey * 16. Each later byte adds
        // that entry plus 1.
        int length=17-lengthKey*5;
        byte[] array = new byte[length];
        int index = 0;
        int pos = 19-indexKey*16;
        int value = 112-valueKey*9;
        if(data==null){
            value=pos+value+1;
        }
        while(true){
            array[index++] = (byte) value;
            if(index==length)break;
            value=value+data[++pos]+1;
        }
        return new String(array,0);
    }
}
