/*
 * Requests runtime permissions and reports the outcome to a PermissionResultCallback.
 * getPermission rejects a null context or array with an error. It then keeps only the permissions
 * not yet granted. If any remain and VGuardPermissionActivity is declared, it launches that
 * activity with the request code, the permission array and a PermissionRequestReceiver, and the
 * receiver later turns the activity's result bundle into a PermissionResponse. When nothing needs
 * asking, the callback receives a response at once.
 */
package com.caldefen.android.support.permission;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.caldefen.android.support.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class PermissionRequest {
    public static final String TAG = "PermissionRequest";

    public static int scrambleKey = 1;

    public static PermissionRequest sInstance;

    public static final byte[] encodedBytes = {102,51,-22,15,10,-14,4,3,-11,-1,9,-7,0,-6,19,-3,-18,-1,16,-25,1,3,-6,19,-3,-3,-18,10,-14,12,-12,-6,25,-16,-2,-6,20,-8,-10,-7,6,9,12,-13,-5,15,-15,-2,20,-5,-13,10,-2,-6,-9,20,-12,2,4,4,-3,-18,10,-13,12,-15,-3,8,-9,20,-20,12,1,-3,-5,-14,16,-14};

    /**
     * Lazily creates the single shared instance; the lock is taken only while the field is still
     * null.
     */
    public static PermissionRequest getInstance() {
        if (sInstance == null) {
            synchronized (PermissionRequest.class) {
                if (sInstance == null) {
                    sInstance = new PermissionRequest();
                }
            }
        }
        return sInstance;
    }

    /**
     * Synchronized on the instance so calls run one at a time. The method returns right after
     * starting the activity, and the user's answer arrives later through the receiver.
     */
    public synchronized void getPermission(Context context, String[] permission, PermissionResultCallback callback) {
        if ( context == null ) {
            // A null context and a null array are reported with the same error string, since both
            // calls use the same arguments.
            if (callback != null) callback.onError(decodeString(48, encodedBytes[12], -encodedBytes[8]));
            return;
        }

        if (permission == null) {
            if (callback != null)
                callback.onError(decodeString(48, encodedBytes[12], -encodedBytes[8]));
            return;
        }

        if (!Util.hasPermission(context, permission)) {
            // The no-argument Handler binds to the calling thread's Looper, so the receiver's
            // callback runs on that thread; calling from a thread without a Looper throws
            // RuntimeException.
            PermissionRequestReceiver resultReceiver = new PermissionRequestReceiver(this, new Handler(), callback);

            List<String> permissionToRequest = new ArrayList<>();
            if ( permission != null && permission.length > 0) {
                for (String p : permission) {
                    // Only missing permissions go to the activity, so its later response covers
                    // just this subset, not the full input array.
                    if (ContextCompat.checkSelfPermission(context, p)
                            != PackageManager.PERMISSION_GRANTED) {
                        permissionToRequest.add(p);
                    }
                }
            }
            if (permissionToRequest.size() > 0 ) {
                if (Util.isActivityExists(context, VGuardPermissionActivity.class)) {
                    String[] permissions = permissionToRequest.toArray(new String[0]);
                    Intent i = new Intent(context, VGuardPermissionActivity.class);
                    // NEW_TASK is required when the Context is not an Activity, for example an
                    // application context.
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    i.putExtra(decodeString(scrambleKey | 36, encodedBytes[12], encodedBytes[57]), Const.DEFAULT_CODE);
                    i.putExtra(decodeString(encodedBytes[9], -encodedBytes[44], encodedBytes[6]), permissions);
                    i.putExtra(decodeString(scrambleKey | 58, encodedBytes[7], encodedBytes[57]), resultReceiver);
                    context.startActivity(i);
                } else {
                    // A distinct error string reports that the activity is not declared for this
                    // package.
                    if (callback != null) callback.onError(decodeString(encodedBytes[3], -encodedBytes[8], encodedBytes[12]));
                }
            } else {
                // The full permission array is paired with the single-element grant array {0},
                // where 0 is PERMISSION_GRANTED. isGranted returns true, but the two arrays differ
                // in length when several permissions were passed.
                if (callback != null)
                    callback.onResult(new PermissionResponse(permission, new int[]{0}));
            }
        } else {
            if (callback != null)
                callback.onResult(new PermissionResponse(permission, new int[]{0}));
        }
    }

    // Decodes a string from encodedBytes.
    public static String decodeString(int indexKey, int lengthKey, int valueKey) {
        // Builds 12 + lengthKey bytes starting at 116 - valueKey. pos is advanced before each
        // read, so the first table entry comes from offset 5 + indexKey. Each later byte is the
        // previous one minus that entry, minus 1.
        int value = 116-valueKey;
        int length = 12+lengthKey;
        byte[] data = encodedBytes;
        int pos = 4+indexKey;
        byte[] array = new byte[length];
        int last = length-1;
        int index = 0;
        if(data==null){
            value = value-last-1;
        }
        while (true) {
            pos++;
            array[index] = (byte)value;
            if(index==last)break;
            index++;
            value = value - data[pos] - 1;
        }
        return new String(array,0).intern();
    }
}
