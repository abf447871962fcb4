/*
 * Runs a threat scan on a background thread in two stages against a shared ThreatScanner: first a
 * native stage through a ThreatAggregator, then a Java stage through a ThreatCheckCollector. Both
 * stage objects are built lazily and cached on the scanner. Each stage's list goes to the
 * scanner's callback, and then DialogManager is notified. The scanner's running flag drives the
 * loop, and its busy flag is raised when the aggregator is built and cleared after the native
 * results. An interrupt between stages logs a message and stops the scan, and any exception clears
 * both flags.
 */
package com.caldefen.android;

import java.util.ArrayList;


public final class ScanTask implements Runnable {

    public ThreatScanner scanner;

    public ScanTask(ThreatScanner scanner) {
        this.scanner = scanner;
    }

    @Override
    public final void run() {
        try {
            // The loop runs while the scanner's running flag is set. The flag is cleared before
            // the Java results are delivered, so one pass normally ends the loop unless the flag
            // is set again in the meantime.
            while (ThreatScanner.isRunning(this.scanner)) {
                ArrayList nativeResults = new ArrayList();
                ArrayList javaResults = new ArrayList();
                // The aggregator is built once and reused. It receives the scanner's JSON config
                // as it stands at that moment.
                if (ThreatScanner.getNativeScan(this.scanner) == null) {
                    ThreatScanner.getCallback(this.scanner);
                    ThreatScanner.setNativeScan(this.scanner, new ThreatAggregator(ThreatScanner.getContext(this.scanner), ThreatScanner.getNativeChecker(this.scanner), ThreatScanner.getConfig(this.scanner)));
                    ThreatScanner.setBusy(this.scanner, true);
                }

                nativeResults.addAll(ThreatScanner.getNativeScan(this.scanner).detect());
                // The config is nulled after the native pass, so it is read only when the
                // aggregator is first built.
                ThreatScanner.clearConfig(this.scanner, null);
                // This interrupt check sits between the stages. It logs through EngineConfig's
                // listener under the cached package name, clears running and busy, and returns
                // without calling the callback.
                if (Thread.currentThread().isInterrupted()) {
                    decode(seed | 0x3c, data[149], data[27]);
                    decode(34, 29, data[11]);
                    SecureLogger listener = EngineConfig.listener;
                    String cachedPackageName = EngineConfig.cachedPackageName;
                    listener.log(cachedPackageName, decode(data[36], data[36] & 0x1d, data[6] - 1), true);
                    ThreatScanner.stopRunning(this.scanner, false);
                    ThreatScanner.setBusy(this.scanner, false);
                    return;
                }
                ThreatResultCallback callback = ThreatScanner.getCallback(this.scanner);
                // Native results reach the callback before any Java check runs, together with
                // their own decoded identifier string.
                callback.onResult(nativeResults, decode(136, data[162], data[157]));
                // busy drops here, before the Java stage, so callers see the scanner as not busy
                // while the Java checks run.
                ThreatScanner.setBusy(this.scanner, false);
                DialogManager.getInstance().onFlagChanged(ThreatScanner.getContext(this.scanner), decode(-data[8], data[37], data[27]), true);

                // The Java collector is also built lazily and reused. It shares the scanner's
                // single NativeThreatsChecker with the aggregator.
                if (ThreatScanner.getJavaScan(this.scanner) == null) {
                    ThreatScanner.setJavaScan(this.scanner, new ThreatCheckCollector(ThreatScanner.getContext(this.scanner), ThreatScanner.getNativeChecker(this.scanner)));
                }
                javaResults.addAll(ThreatScanner.getJavaScan(this.scanner).detect());
                // This second interrupt check comes after busy is already false, so only running
                // needs clearing.
                if (Thread.currentThread().isInterrupted()) {
                    decode(seed | 0x3c, data[149], data[27]);
                    decode(seed | 0x16, data[162] - 1, data[11]);
                    SecureLogger listener = EngineConfig.listener;
                    String cachedPackageName = EngineConfig.cachedPackageName;
                    listener.log(cachedPackageName, decode(seed - 2, (seed - 2) & 0x5d, data[6] - 1), true);
                    ThreatScanner.stopRunning(this.scanner, false);
                    return;
                }

                // running is cleared before the Java results are reported, so the while condition
                // fails after this pass.
                ThreatScanner.stopRunning(this.scanner, false);
                ThreatScanner.getCallback(this.scanner).onResult(javaResults, decode(159, data[162], -data[20]));
                DialogManager.getInstance().onFlagChanged(ThreatScanner.getContext(this.scanner), decode(116, data[37], data[149]), true);
            }

            return;
        } catch (Exception e) {
            ThreatScanner.stopRunning(this.scanner, false);
            ThreatScanner.setBusy(this.scanner, false);
            decode(seed | 0x3c, data[149], data[27]);
            decode(seed | 0x3c, data[149], data[27]);
            return;
        }
    }

    /**
     * Mixed into several decode arguments in run, so changing it changes which bytes are rebuilt.
     */
    public static int seed = 65;
    /**
     * Read only by decode. A call's arguments must keep indexes start + 5 through start + length +
     * 13 inside this array.
     */
    public static final byte[] data = { 59, -86, -61, -91, -13, 1, 16, -49, -23, 79, -4, 20, -14, 10, -73, 20, -14, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -56, 62, -55, 48, 24, -9, 13, -10, -1, 22, 2, -13, 1, 16, -75, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -65, 68, 8, 17, -12, 16, -79, 47, 28, 20, -14, 10, -73, 20, -13, 1, 16, -49, -23, 79, -4, 20, -14, 10, -73, 22, -16, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -13, 1, 16, -75, 76, 8, 9, -12, 16, 3, 6, -2, 7, -12, 2, -65, 68, 8, 17, -12, 16, -79, 47, 28, 20, -14, 10, -73, 22, -54, 47, 24, -9, 13, -10, -1, 22, 2, -12, 49, -17, 20, -11, -28, 44, -4, 5, 8, -6, -9, 13, -10, -1, 22, -31, 22, 17, 0, 2, 2, 8, -11, -30, 40, -5, 14, 6, -5, -24, -24, 30, -23, -9, 13, -10, -1, 22, -31, 22, 17, 0, 2, 2, 8, -11, -30, 40, -5, 14, 6, -5, -24, -22 };

    // Rebuilds an encoded string from the data table.
    public static String decode(int start, int first, int length) {
        byte[] table = data;
        // Emits length + 10 bytes. The first is 86 + first, and each next one adds table[index] -
        // 3, where index is incremented before use so reads begin at start + 5. For example, start
        // 0 and length 0 give ten bytes using data[5] to data[13]. Each value is cut to its low
        // eight bits and read as a Latin-1 char by the zero high-byte String constructor, and the
        // result is interned.
        int size = length + 10;
        int index = start + 4;
        int value = 86 + first;
        byte[] chars = new byte[size];
        int pos = 0;

        while (true) {
            int next = pos + 1;
            ++index;
            chars[pos] = (byte) value;
            if (next == size) {
                return new String(chars, 0).intern();
            }

            value = value - 3 + table[index];
            pos = next;
        }
    }
}
