/*
 * Shows the system permission prompt on behalf of PermissionRequest. onCreate reads the result
 * receiver, the permission array and the request code from the launch intent. If every permission
 * is already granted it reports at once; otherwise it asks the system, and
 * onRequestPermissionsResult relays the answer. onComplete packs the results into a Bundle, sends
 * it through the receiver and finishes, so each launch serves one request.
 */
package com.caldefen.android.support.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.caldefen.android.support.app.ActivityCompat;
import com.caldefen.android.support.content.ContextCompat;
import com.caldefen.android.support.os.ResultReceiver;

public class VGuardPermissionActivity extends Activity {
    /**
     * Set in onCreate and used by onComplete, so completion must not happen before onCreate stores
     * it.
     */
    public ResultReceiver mResultReceiver;

    public static int scrambleKey = 79;

    public static final byte[] encodedBytes = {22,-36,96,-56,12,-12,6,5,-9,1,11,-5,2,-4,21,-1,-16,1,18,-23,14,-11,-3,17,-13,0,22,-3,-11,12,0,14,-13,-1,10,-7,22,-18,14,3,-1,-3,-12,18,-12,-10,18,-12,-5,22,-18,14,-13,-1,10,-7};

    /**
     * A null or empty array counts as granted, so onCreate completes directly instead of
     * requesting nothing.
     */
    private synchronized boolean hasPermissions(String[] permissions) {
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission)
                    != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * The bundle keys must match what PermissionRequestReceiver reads. The request code is also
     * sent as the result code, which the receiver compares with Const.DEFAULT_CODE.
     */
    private synchronized void onComplete(int requestCode, String[] permissions, int[] grantResult) {
        Bundle bundle = new Bundle();
        bundle.putStringArray(decodeString(encodedBytes[25], encodedBytes[12], encodedBytes[7]).intern(), permissions);
        bundle.putIntArray(decodeString(41, encodedBytes[10], encodedBytes[25]).intern(), grantResult);
        bundle.putInt(decodeString(-encodedBytes[16], encodedBytes[25], encodedBytes[25]).intern(), requestCode);
        mResultReceiver.send(requestCode, bundle);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            mResultReceiver = getIntent().getParcelableExtra(decodeString(27, encodedBytes[25], encodedBytes[39]).intern());
            String[] permissions = getIntent().getStringArrayExtra(decodeString(encodedBytes[25], encodedBytes[12], encodedBytes[7]).intern());
            // The fallback 127 equals Const.DEFAULT_CODE, so a missing extra still passes the
            // check in onRequestPermissionsResult.
            int requestCode = getIntent().getIntExtra(decodeString(-encodedBytes[16], encodedBytes[25], encodedBytes[25]).intern(), 127);
            if (hasPermissions(permissions)) {
                // The grant array is always the single value {0}, whatever the number of
                // permissions.
                onComplete(requestCode, permissions, new int[]{0});
            } else {
                // The same request code is passed on, so the system's answer matches the check in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, permissions, requestCode);
            }
        } else {
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResult) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult);
        // Results with any other request code are not relayed, and the activity then stays open
        // without sending anything.
        if (requestCode == Const.DEFAULT_CODE) {
            onComplete(requestCode, permissions, grantResult);
        }
    }

    // Decodes a string from encodedBytes.
    public static String decodeString(int indexKey, int valueKey, int lengthKey) {
        // Builds 12 + lengthKey bytes starting at 114 - valueKey. Each later byte is the previous
        // one minus the entry at indexKey + 4 onward, plus 1.
        int length = 12+lengthKey;
        byte[] array = new byte[length];
        byte[] data = encodedBytes;
        int value = 114-valueKey;
        int pos = indexKey+4;
        int index =0, last = length-1;
        if(data==null){
            value=1+last-value;
            ++pos;
        }
        while(true) {
            array[index] = (byte)value;
            if (index++ ==last)break;
            value=value-data[pos++]+1;
        }
        return new String(array,0);
    }
}
