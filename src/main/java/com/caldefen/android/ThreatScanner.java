/*
 * Holds the shared state of one threat scan and starts it as a ScanTask on a single-thread
 * executor. The task reaches every field through the static get and set helpers here. It builds
 * and caches the native and Java stage objects from context, nativeChecker and config, flips the
 * volatile running and busy flags, and reports to the callback. start logs a decoded message and
 * submits the task only when no scan is running. It then shuts the executor down so that it
 * accepts no further work.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONObject;

public final class ThreatScanner {
    public final NativeThreatsChecker nativeChecker;
    public ThreatAggregator nativeScan;
    public ThreatCheckCollector javaScan;
    /**
     * These flags are written on the scan thread and read by other threads, hence volatile.
     * running gates both start and the task's loop.
     */
    public volatile boolean running;
    public volatile boolean busy;
    public Future scanFuture;
    public ExecutorService executor;
    public final Context context;
    public final ThreatResultCallback callback;
    /**
     * ScanTask passes this config to the ThreatAggregator it builds, then sets it to null after
     * the native stage.
     */
    public JSONObject config;

    public ThreatScanner(Context context, ThreatResultCallback callback) {
        this.context = context;
        this.callback = callback;
        // Each scanner owns one NativeThreatsChecker, which both stage objects share.
        this.nativeChecker = new NativeThreatsChecker();
        this.running = false;
        this.busy = false;
    }

    /**
     * These static accessors let ScanTask read and write the fields. Each setter returns the value
     * it stored.
     */
    public static ThreatCheckCollector setJavaScan(ThreatScanner scanner, ThreatCheckCollector javaScan) {
        scanner.javaScan = javaScan;
        return javaScan;
    }

    public static ThreatAggregator getNativeScan(ThreatScanner scanner) {
        return scanner.nativeScan;
    }

    public static Context getContext(ThreatScanner scanner) {
        return scanner.context;
    }

    public static NativeThreatsChecker getNativeChecker(ThreatScanner scanner) {
        return scanner.nativeChecker;
    }

    public static JSONObject getConfig(ThreatScanner scanner) {
        return scanner.config;
    }

    public static ThreatResultCallback getCallback(ThreatScanner scanner) {
        return scanner.callback;
    }

    public static ThreatCheckCollector getJavaScan(ThreatScanner scanner) {
        return scanner.javaScan;
    }

    public static ThreatAggregator setNativeScan(ThreatScanner scanner, ThreatAggregator nativeScan) {
        scanner.nativeScan = nativeScan;
        return nativeScan;
    }

    /**
     * Ignores its argument: it always sets running to false and returns false.
     */
    public static boolean stopRunning(ThreatScanner scanner, boolean value) {
        scanner.running = false;
        return false;
    }

    /**
     * Ignores its argument: it always nulls config and returns null.
     */
    public static JSONObject clearConfig(ThreatScanner scanner, JSONObject value) {
        scanner.config = null;
        return null;
    }

    public static boolean isRunning(ThreatScanner scanner) {
        return scanner.running;
    }

    public static boolean setBusy(ThreatScanner scanner, boolean busy) {
        scanner.busy = busy;
        return busy;
    }

    /**
     * A second call during a scan skips submission but shuts down the same executor again, which
     * has no further effect. A call after a scan ends builds a fresh executor.
     */
    public final void start() {
        decode(seed & 0xe, (seed & 0xe) | 0x11, data[15]);
        decode(-data[59], data[24], data[51]);
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(-data[59], data[24], data[51]), true);
        if (!this.running) {
            this.running = true;
            // Shutting down right after submit lets the submitted task finish, and the thread ends
            // with it.
            this.executor = Executors.newSingleThreadExecutor();
            this.scanFuture = this.executor.submit(new ScanTask(this));
        }

        this.executor.shutdown();
    }

    /**
     * Used by start to build decode arguments.
     */
    public static int seed = 125;


    public static final byte[] data = { 13, -15, -96, -55, -1, -7, -1, -2, -9, 3, -9, -73, 81, -18, -4, 11, -17, 44, -22, 15, -16, -33, 39, -9, 0, 3, -11, -18, -4, 11, -54, -28, 81, -18, -4, 11, -80, 65, -4, 11, -13, 0, 5, -2, -9, -3, -1, -21, 15, 0, -35, 14, -4, 11, 8, -34, 14, -4, 11, -42, 45, -3, -1, -5, -15, -36, 28, 11, -13, 0, 5, -2, -9, -3, -44, -28 };

    // Rebuilds an encoded string from the data table.
    public static String decode(int start, int first, int length) {
        // Emits 23 - length bytes. The first is 115 - first, and each next one adds table[index] +
        // 2, with index starting at start + 4. For example, start 0 and length 20 give three bytes
        // using data[4] and data[5]. The result is an interned Latin-1 string.
        byte[] table = data;
        int index = start + 4;
        int size = 23 - length;
        int value = 115 - first;
        byte[] chars = new byte[size];
        int pos = 0;
        int last = size - 1;

        while (true) {
            byte current = (byte) value;
            chars[pos] = current;
            int next = pos + 1;
            if (pos == last) {
                return new String(chars, 0).intern();
            }

            value = value + table[index++] + 2;
            pos = next;
        }
    }
}
