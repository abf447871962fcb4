/*
 * Reacts to activity pause and resume for a VGuard instance. On pause it starts the shared
 * finder's 500 ms background check. On resume it requests a scan and a signature fetch, but only
 * if the finder's flag marks the app as backgrounded and a VGuard is present. It then stops the
 * timer, which also clears that flag.
 */
package com.caldefen.android.vguard;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;

public class ActivityLifecycleHook implements VGuardLifecycleHook{

    public VGuard vGuard;
    public SecurePreferences securePreferences;
    
    public static final byte[] encodedStrings = {76, 81, -121, -81, -13, 48, -18, 19, -12, -53, 65, -1, -1, 1, 0, 24, -20, 11, -5,
            21, 16, 4, -6, -6, -67, 75, 7, -76, 67, 17, 2, -71, 78, -81, 67, 4, 19, -9, 15, -11, 13, 7, -75, -10, 78,
            -5, 17, -75, 78, -81, 86, 0, 9, -87, 86, -3, -77, 73, 0, 17, -82, 80, -7, 20, -85, 82, 4, -1, -7, 5, 5, -5,
            -67, 67, 15, -8, -66, 85, -8, 0, 9, -11, 21, 3, -1, -11, 16};
    
    /**
     * Builds a string one byte per character. The first code is 82 plus four times seedArg, and
     * each next code adds the table byte at the running offset minus 2. The offset starts at 19
     * less 15 per indexArg, and the length is 69 less 53 per lengthArg, so arguments of 0 give 69
     * characters and arguments of 1 give 16.
     */
    public static String decodeString(int seedArg, int lengthArg, int indexArg) {
		int k = 82 + (seedArg * 4);
		int offset = 19 - (indexArg * 15);
		final int length = 69 - (lengthArg * 53);
		final byte[] decoded = new byte[length];
		for (int i = 0; i < length; k += encodedStrings[offset], offset++, k -= 2, i++) {
			decoded[i] = (byte) k;
			if (i == length - 1) {
				break;
			}
		}
		return new String(decoded, 0);
	}

    public ActivityLifecycleHook(VGuard vGuard) {
        this.vGuard = vGuard;
        this.securePreferences = SecurePreferences.getInstance(EngineConfig.appContext);
    }

    @Override
    public void onPause(AppInBackgroundFinder appInBackgroundFinder) {
        appInBackgroundFinder.startActivityTransitionTimer();
    }

    @Override
    public void onResume(AppInBackgroundFinder appInBackgroundFinder) {
        if (appInBackgroundFinder.wasInBackground()) {

            if (vGuard!=null) {
                vGuard.requestScan();

                // decoded strings are interned but otherwise unused
                byte one = encodedStrings[13];
                decodeString(one, one, one).intern();
                byte zero = encodedStrings[14];
                decodeString(zero, zero, zero).intern();
                vGuard.getSignatureFromWebService();
            }
        }

        // Runs after the flag has been read above, so clearing it here cannot hide this resume's
        // background state; it also cancels any check still pending from the last pause.
        appInBackgroundFinder.stopActivityTransitionTimer();
    }
}
