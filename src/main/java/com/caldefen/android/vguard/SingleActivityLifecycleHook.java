/*
 * Same pause wiring as ActivityLifecycleHook, but resume ignores the background flag. Whenever
 * VGuard reports VOS started, it requests a scan and a signature fetch. Every resume then stops
 * the finder's timer and clears its flag.
 */
package com.caldefen.android.vguard;

import com.caldefen.android.EngineConfig;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;

public class SingleActivityLifecycleHook implements VGuardLifecycleHook{

    public VGuard vGuard;
    public SecurePreferences securePreferences;
    
    public static final byte[] encodedStrings = {56, 104, 114, -9, 13, -48, 18, -19, 12, 53, -65, 1, 1, -1, 0, -24, 20, -11, 5, -21,
            -16, -4, 6, 6, 67, -75, -7, 76, -67, -17, -2, 71, -78, 81, -67, -4, -19, 9, -15, 11, -13, -7, 75, 10, -78,
            5, -17, 75, -78, 81, -86, 0, -9, 87, -86, 3, 77, -73, 0, -17, 82, -80, 7, -20, 85, -82, -4, 1, 7, -5, -5, 5,
            67, -67, -15, 8, 66, -85, 8, 0, -9, 11, -21, -3, 1, 11, -16};
    
    /**
     * Mirrors ActivityLifecycleHook's arithmetic: the first code is 86 minus four times seedArg,
     * and each later code subtracts the table byte plus 2. The offset, 19 less 15 per indexArg,
     * and the length, 69 less 53 per lengthArg, follow the same rule.
     */
    public static String decodeString(int lengthArg, int indexArg, int seedArg) {
		int offset = 19 - (indexArg * 15);
		
		final int length = 69 - (lengthArg * 53);
		int k = 86 - (seedArg * 4);
		final byte[] decoded = new byte[length];
		int i = -1;
		while (true) {
			i++;
			decoded[i] = (byte) k;
			if (i == length - 1) {
				break;
			}
			k -= encodedStrings[offset];
			k -= 2;
			offset++;
		}
		return new String(decoded, 0);
	}

    public SingleActivityLifecycleHook(VGuard vGuard){
        this.vGuard = vGuard;
        this.securePreferences = SecurePreferences.getInstance(EngineConfig.appContext);
    }

    @Override
    public void onPause(AppInBackgroundFinder appInBackgroundFinder) {
        appInBackgroundFinder.startActivityTransitionTimer();
    }

    @Override
    public void onResume(AppInBackgroundFinder appInBackgroundFinder) {
        // vGuard must be non-null here, as this path calls it without the check
        // ActivityLifecycleHook makes.
        if(vGuard.getIsVosStarted()) {
            vGuard.requestScan();

            // decoded strings are interned but otherwise unused
            byte one = encodedStrings[11];
            decodeString(one, one, encodedStrings[14]).intern();
            byte zero = encodedStrings[14];
            decodeString(zero, zero, encodedStrings[11]).intern();
            vGuard.getSignatureFromWebService();
        }

        appInBackgroundFinder.stopActivityTransitionTimer();
    }
}
