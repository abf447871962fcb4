/*
 * Base activity that hooks VGuard into the activity lifecycle. On create it gets the shared VGuard
 * instance, wraps it in an ActivityLifecycleHook, and registers a VGuardBroadcastReceiver with the
 * local broadcast manager under an action string that decode builds from ENCODED_TEXT. onPause and
 * onResume pass the same hook to VGuard, and onDestroy unregisters the receiver. Each of these
 * steps is skipped when setup left its field null. Setup failures go to onVGuardException, which
 * subclasses can override.
 */
package com.caldefen.android.vguard;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.caldefen.android.VGuardImpl;

/**
 * Activity that applications can extend so that VGuard is notified when the activity
 * is paused or resumed.
 */
public class VGuardActivity extends Activity {

    /** Seed used to build the arguments for decoding the intent filter action. */
    public static int decodeSeed = 167;
    /**
     * decode reads this array from a start index onward, and each entry it reads moves the
     * previous output byte to the next one.
     */
    public static final byte[] ENCODED_TEXT = {76, -27, 114, 81, 10, 5, -21, 74, -52, -14, 9, -15, 2, 5, 4, 53, -73, 14, -15, 19,
            -18, 13, 53, -25, -36, -6, 4, -11, 10, 14, -47, 19, -18, 13, 34, -35, -18, 10, -14, 12, -12, -6};

    /**
     * Stays null below FROYO or when getInstance throws, which is why onPause and onResume check
     * it first.
     */
    public VGuard mVGuard;
    /** The broadcast receiver registered with the local broadcast manager. */
    public VGuardBroadcastReceiver receiver;

    public ActivityLifecycleHook lifecycleHook;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                mVGuard = VGuardImpl.getInstance(this);
                lifecycleHook = new ActivityLifecycleHook((VGuardImpl)mVGuard);
                receiver = new VGuardBroadcastReceiver(VGuardActivity.this);
                // With decodeSeed at 167, first is 1 and second is 0, so the call is decode(1, 0,
                // 1). That gives a start value of 118, a length of 26 and entries read from index
                // 4 onward.
                int first = decodeSeed & 1;
                int second = first - 1;
                LocalBroadcastManager.getInstance(this).registerReceiver( receiver,
                        new IntentFilter(decode(first, second, second + 1).intern()));
            } catch (Exception e) {
                // The exception is not rethrown, so onCreate still returns, and any field not yet
                // assigned stays null.
                onVGuardException(e);
                // The results are discarded. decode(0, 1, 0) builds 14 bytes starting from 86,
                // using entries 29 to 41.
                decode(0, 1, 0).intern();
                decode(0, 1, 0).intern();
            }
        }
    }

    public void onVGuardException(Exception e){

    }

    @Override
    public void onDestroy() {
        // receiver is null when setup failed before it was created, and then there is nothing to
        // unregister.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver( receiver );
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mVGuard) {
            mVGuard.onPause(lifecycleHook);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != mVGuard) {
            mVGuard.onResume(lifecycleHook);
        }
    }

    /** Decodes a string from {@link #ENCODED_TEXT}. */
    public static String decode(int start, int lengthArg, int offsetArg) {
        // The first byte is start * 32 + 86 and the length is 26 - lengthArg * 12. Each later byte
        // is the previous one minus the next entry minus one, with entries read from index 29 -
        // offsetArg * 25 onward.
        byte[] encoded = VGuardActivity.ENCODED_TEXT;
        int value = start * 32 + 86;
        int length = 26 - lengthArg * 12;
        int index = 28 - offsetArg * 25;
        byte[] decoded = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            decoded[pos] = (byte) value;
            if (pos == last) {
                // The hibyte constructor with 0 maps each byte to the char with the same unsigned
                // low 8 bits.
                return new String(decoded, 0);
            }
            index++;
            pos++;
            value = value - encoded[index] - 1;
        }
    }
}
