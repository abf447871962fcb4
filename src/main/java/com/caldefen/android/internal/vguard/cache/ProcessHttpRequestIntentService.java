/*
 * Drains a queue of pending requests as background work. While the static shouldContinue flag is
 * set and the network is available, it pulls up to getQueryCycleCount() requests from the global
 * SecureLogger listener. Each request is sent, by its type string, through one of three
 * synchronous VTrackWebService posts, and unknown types are discarded. Consecutive failures are
 * counted in failureCount; the fifth stops the run and stores the current time in
 * SecurePreferences, and the record and counter are cleared once two minutes have passed.
 * Preference keys, type names and log prefixes are built at run time by decodeString from the byte
 * table.
 */
package com.caldefen.android.internal.vguard.cache;

import android.content.Context;
import android.content.Intent;

import com.quamera.nofsdk.card.NofJobIntentService;
import com.caldefen.android.EngineConfig;
import com.caldefen.android.SecureLogger;
import com.caldefen.android.CacheResponseHandler;
import com.caldefen.android.RetryResponseHandler;
import com.caldefen.android.TrackResponseCallback;
import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;
import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.internal.vguard.webservice.VTrackWebService;
import com.caldefen.android.vguard.VGException;

import java.io.IOException;

public class ProcessHttpRequestIntentService extends NofJobIntentService {
    /**
     * Table read by decodeString: the first output byte comes from the value argument and each
     * later one adds the next entry from here, so reordering or trimming it changes every produced
     * string.
     */
    public static final byte[] encodedData = {100, 55, -6, 61, 34, -3, -12, 2, 14, 0, -43, 44, 0, -4, -30, 19, 12, 4, -16, 14, 1, -43, 37, 6, -15, 9, 6, -33, 18, 13, 4, -13, -6, 2, 31, 4, 1, -84, 82, -13, 11, -1, 3, 2, -84, 65, 2, 17, -11, 13, -21, 19, -11, 6, -1, -78, 52, 20, 10, -13, -4, 19, -84, 73, 5, -78, 66, -1, 2, 8, 7, -3, 6, -7, -10, -68, 69, 13, 0, -3, 3, -56, -26, 25, 5, 2, -18, 0, 2, 14, 0, -13, 15, -9, -76, 65, 19, 0, -15, 8, 3, 4, -1, -83, 82, -13, -4, 2, 5, -3, -1, -68, 77, -12, 23, -88, 65, 11, 0, 3, 8, -18, -1, -54, 0, 34, -3, -12, 2, 14, 0, -43, 44, 0, -4, -30, 19, 12, 4, -16, 14, 1, -43, 37, 6, -15, 9, 6, -33, 18, 13, 4, -13, -6, 2, 10, -1, -38, 25, 13, -10, 8, -7, -14, 24, 3, -7, -75, 80, -15, 17, 0, -13, 9, 6, -84, 70, -5, 8, 3, -7, -1, -68, 87, -14, 11, -12, -72, 69, 19, -21, 2, 11, 4, -11, 6, -1, -52, 23, 15, 3, -8, 3, -7, -75, 85, -7, -13, 21, -21, 8, 3, -11, 1, 10, -7, -57, -12, 80, -1, 4, 1, -4, -1, -1, -9, -69, 80, 2, -3, -12, 2, 14, 0, -10, 5, -7, -71, 82, -13, 12, 4, -16, 14, 1, -1, -69, 0, 0, 2, 17, -11, 13, -21, 19, -11, 6, -1, -13, 13, -10, 16, -12, 10, -13, -4, 19, -1, -52, 32, 21, 5, -9, -11, -40, 45, 9, -4, -1, 77, -44, 51, 0, -15, 8, 3, 4, -49, 44, 6, -7, 6, -58, 31, 4, 1, -84, 33, 47, 0, -4, -3, -6, -2, 19, -11, 6, -1, 6, -84, 73, 5, -78, 66, -1, 2, 8, 7, -3, 6, -7, -10, -68, 69, 13, 0, -3, 3, -56, -26, 23, 15, 3, -8, 3, -7, -75, 65, 21, -21, 8, 3, -11, 1, 10, -7, -57, -12, 80, 2, -3, -12, 2, 14, 0, -10, 5, -7, -71, 82, -13, 12, 4, -16, 14, 1, -1, -69, 0, 0, 1, -19, 2, 8, 9, -2, -17, 2, 2, 37, -78, 80, 2, -3, -12, 2, 14, 0, -83, 82, -13, 12, 4, -16, 14, 1, -1, -83, 76, 3, 0, 1, 19, 14, -14, 15, 0, -11, 5, -7, -71, 70, -5, 8, 3, -7, -1, -68, 65, 19, 0, -15, 8, 3, 4, -1, -83, 67, 12, 6, -7, 6, -15, 13, -68, 0, 31, 4, 1, -84, 83, 1, -19, 2, 8, -62, 71, -2, -17, 2, 2, -69, 73, 5, -78, 66, -1, 2, 8, -4, 11, -3, 6, -7, -10, -68, 69, 13, 0, -3, 3, -56, -26, 37, 10, -18, 1, 10, -7, -1, -68, 84, -11, 4, -8, -69, 80, -11, 13, -9, 6, -11, -68, 72, -7, 18, -83, 69, 19, -8, -7, 9, -13, -1, -54, 0, -6, 20, -26, 5, 5, 10, -20, 19, -13, 12, -18, 21, -11, 4, -8, -1, -38, 25, 13, -10, 8, -7, -28, 37, 6, -15, 9, 6, 25, 5, 2, -18, 0, 2, 14, 0, -13, 15, -9, -76, 65, 19, 0, -15, 8, 3, 4, -1, -83, 72, -7, 18, -83, 82, -13, -4, 2, 5, -3, -1, -68, 77, -12, 23, -88, 65, 11, 0, 3, 8, -18, -1, -54, -14, 69, 19, -15, 11, -11, 5, -7, -57, 0, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -47, 32, 21, 5, -9, -11, -40, 45, 9, -4, -1, -12, 19, 8, 2, 7, -13, 5, -7, -71, 82, -13, 12, 4, -16, 14, 1, -1, -83, 74, 5, -13, -66, 84, -12, -7, 19, -84, 68, 11, -10, 14, -5, -71, 77, -84, 77, -12, 19, -17, 5, -60, -12, 79, 3, -82, 73, 10, -83, 69, 8, 3, 4, 5};
    /**
     * Mixed into some decodeString arguments, by OR with 356 and by shifting right by 2, so
     * changing it changes which strings are produced.
     */
    public static int seed = 146;

    /**
     * Consecutive-failure counter shared across the cycles of a run; volatile makes its writes
     * visible across threads, and it returns to zero after a successful send or the two-minute
     * expiry.
     */
    public volatile int failureCount;
    /**
     * Set on each run from SecurePreferences.getInstance; if that call throws, it keeps its
     * earlier value, which may be null.
     */
    public SecurePreferences preferences;

    /**
     * Static switch checked at the start of every onHandleWork; setting it false makes later runs
     * skip all sending.
     */
    public static volatile boolean shouldContinue = true;

    public ProcessHttpRequestIntentService() {
    }

    /**
     * Queues this service with job id 1000 and an explicit intent to this class; onHandleWork
     * reads nothing from the intent, so no extras are needed.
     */
    public static void enqueueWork(Context context) {
        enqueueWork(context, ProcessHttpRequestIntentService.class, 1000, new Intent(context, ProcessHttpRequestIntentService.class));
    }

    public static void setShouldContinue(boolean cont) {
        shouldContinue = cont;
    }

    @Override
    public void onHandleWork(Intent intent) {
        decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
        decodeString(-encodedData[650], 517, encodedData[17]);
        // Both the flag and connectivity must hold, otherwise the queue is left untouched for this
        // run.
        if (shouldContinue && Utility.isNetworkAvailable(this)) {
            decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
            decodeString(encodedData[297], 326, encodedData[22]);
            SecureLogger listener = EngineConfig.listener;
            try {
                // A failure to open the store is swallowed, so sending still goes ahead, only
                // without the stored failure time.
                preferences = SecurePreferences.getInstance(getApplicationContext());
            } catch (Exception e) {
            }
            long failStartTime = 0;
            if (listener != null) {
                // Caps how many requests this run may take; zero or a negative count sends
                // nothing.
                int noOfCacheQuerryCycles = listener.getQueryCycleCount();
                if (preferences != null) {
                    String storedFailTime = null;
                    try {
                        storedFailTime = preferences.get(decodeString(-encodedData[292], (356 | seed), encodedData[69]));
                    } catch (Exception e) {
                    }
                    // An absent or empty stored value leaves failStartTime at 0, which means no
                    // failure window is active.
                    if (storedFailTime != null && storedFailTime.length() > 0) {
                        try {
                            failStartTime = Long.valueOf(storedFailTime);
                        } catch (NumberFormatException e) {
                            // A non-numeric stored value is treated the same as none.
                            failStartTime = 0;
                        }
                    }
                }
                if (noOfCacheQuerryCycles > 0) {
                    for (int cyle = 0; cyle < noOfCacheQuerryCycles; cyle++) {
                        decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                        decodeString(encodedData[281] - 1, ((encodedData[281] - 1) | 0x145), 42);
                        // Reset the failure state two minutes after it was recorded
                        if (failStartTime > 0 && System.currentTimeMillis()
                                - failStartTime >= (2 * 60 * 1000)) {
                            decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                            decodeString(-encodedData[274], 469, encodedData[298]);
                            // Example: a failure time of 1,000,000 ms read when the clock shows
                            // 1,120,000 gives 120,000, which meets the 120,000 ms limit, so the
                            // counter and the stored key are cleared and sending resumes.
                            failureCount = 0;
                            try {
                                // Removing the key keeps the next run from reloading the old
                                // failure time.
                                preferences.remove(decodeString(-encodedData[292], (356 | seed), encodedData[69]));
                            } catch (Exception e) {
                            }
                            failStartTime = 0;
                        }
                        // The fifth consecutive failure records the time, raises the counter to 6
                        // and ends this run, leaving the remaining cycles unused.
                        if (failureCount == 5) {
                            try {
                                // If preferences is null, the NullPointerException is swallowed
                                // here, and the counter is still raised and the loop still ends.
                                preferences.put(decodeString(-encodedData[292], (356 | seed), encodedData[69]), "" + System.currentTimeMillis());
                                decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                                decodeString(encodedData[34], encodedData[652], -encodedData[14]);
                            } catch (Exception e) {
                            }
                            failureCount++;

                            break;
                        } else if (failureCount > 5) {
                            // Reached when the counter is already above 5 at the start of a cycle;
                            // it ends the run without sending until the expiry block above clears
                            // the counter.
                            decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                            StringBuilder sb = new StringBuilder();
                            sb.append(decodeString(encodedData[28], (encodedData[28] | 0x200), -encodedData[14]));
                            sb.append(failureCount - 1);
                            break;
                        } else {
                            // A null request uses up one cycle without sending and without
                            // touching the counter.
                            HttpRequest httpRequest = listener.nextRequest();
                            if (httpRequest == null) continue;
                            decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                            StringBuilder sb = new StringBuilder();
                            sb.append(httpRequest.type);
                            sb.append(decodeString(encodedData[493], (encodedData[493] | 0x216), encodedData[446]));
                            sb.append(httpRequest.data);
                            try {
                                VTrackWebService webservice = new VTrackWebService();
                                String type = httpRequest.type;

                                // The type is compared with decoded names; each match posts
                                // synchronously with its own handler, which receives this service,
                                // the listener and the request.
                                if (type.equals(decodeString(-encodedData[10], 245, encodedData[28]))) {
                                    try {
                                        webservice.postActivationThreatReportSynchronous(httpRequest.data, new CacheResponseHandler(this, listener, httpRequest), getApplicationContext());
                                    } catch (VGException | IOException ve) {
                                        // VGException and IOException are logged through
                                        // EngineConfig.listener, read again here instead of the
                                        // local copy, and then rethrown so the outer catch counts
                                        // them as a failure.
                                        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(encodedData[164], -encodedData[14], ((-encodedData[14]) + 5)) + ve.getMessage(), false);
                                        throw ve;
                                    }
                                } else if (type.equals(decodeString(encodedData[56], 585, encodedData[28]))) {
                                    try {
                                        webservice.postApplicationSynchronous(httpRequest.data, new RetryResponseHandler(this, listener, httpRequest), getApplicationContext());
                                    } catch (VGException | IOException ve) {
                                        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString((seed >>> 2), 289, ((encodedData[4]) + 1)) + ve.getMessage(), false);
                                        throw ve;
                                    }
                                } else if (type.equals(decodeString(encodedData[45] - 1, ((encodedData[45] - 1) | 0x12e), encodedData[9]))) {
                                    try {
                                        webservice.postStacktraceSynchronous(httpRequest.data, new TrackResponseCallback(this, listener, httpRequest), getApplicationContext());
                                    } catch (VGException | IOException e) {
                                        EngineConfig.listener.log(EngineConfig.cachedPackageName, decodeString(seed >>> 2, 432, ((encodedData[4]) + 1)) + e.getMessage(), false);
                                        throw e;
                                    }
                                } else {
                                    decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                                    decodeString(encodedData[208], (encodedData[208] | 0x24a), encodedData[297]);
                                    // An unrecognised type is dropped from the queue instead of
                                    // being retried, and the check below treats it as a success.
                                    listener.discardRequest(httpRequest);
                                }
                                // Any send that returns without throwing clears the
                                // consecutive-failure streak.
                                if (failureCount > 0) {
                                    failureCount = 0;
                                    decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                                    decodeString(39, 398, encodedData[297]);
                                }
                            } catch (Exception e) {
                                // Any exception, including the rethrown ones, adds one failure and
                                // moves on; once the counter reaches 5, the next cycle stops the
                                // run.
                                failureCount++;
                                decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
                                StringBuilder sb2 = new StringBuilder();
                                sb2.append(decodeString(encodedData[9], (encodedData[9] | 0x79), (encodedData[4]) + 1));
                                sb2.append(e.getMessage());
                                sb2.append(decodeString(59, 275, encodedData[440]));
                                sb2.append(failureCount);
                                continue;
                            }
                        }
                    }
                }
            }
        } else {
            decodeString(-encodedData[10], encodedData[9], (encodedData[9] | 0x23));
            decodeString(encodedData[114] - 1, 194, encodedData[22]);
        }
    }

    // Rebuilds a string from the delta-encoded byte table
    public static String decodeString(int num, int index, int value) {
        // Output length is 74 - num, so num must be below 74; for example, num 70 gives 4 bytes,
        // one from value and three running sums over encodedData[index + 4] to encodedData[index +
        // 6].
        byte[] res = new byte[74 - num];
        int outerIndex = 0;
        // The first byte is 115 - value; each later byte adds the next table entry to the running
        // total, which is truncated to a byte when stored.
        int currentValue = 115 - value;
        int arrayIndex = (index + 4);
        while (true) {
            res[outerIndex] = (byte) currentValue;
            // Stops after writing the last slot, so a length of n reads only n - 1 table entries
            // and never goes past them.
            if (outerIndex == 74 - num - 1) {
                break;
            }
            currentValue += encodedData[arrayIndex];
            arrayIndex++;
            outerIndex++;
        }
        // The high-byte constructor maps each byte b to the char b & 0xFF, so only 8-bit
        // characters result; intern returns the shared copy, so equal decoded strings are the same
        // object.
        return new String(res, 0).intern();
    }
}
