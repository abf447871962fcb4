/*
 * Runs a series of independent device checks and reports one threat signature if any of them
 * succeeds. The constructor merges optional DetectorConfig lists with built-in defaults. Every
 * built-in string, including the commands run and the text searched for, is produced at run time
 * by decrypt from encodedData and seed. detect calls each check in a fixed order: path and
 * directory existence, child-process output scans, an installed-package lookup through Utility,
 * and a native file check. It then wraps the combined result in a list.
 */
package com.caldefen.android;

import android.content.Context;

import com.caldefen.android.internal.vguard.engine.NativeThreatsChecker;
import com.caldefen.android.internal.vguard.util.Utility;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Scanner;

/**
 * Instances keep the context, the native checker and the merged lists, so one object can run
 * detect repeatedly. entryTargets is static and shared by all instances.
 */
public final class ThreatDetector implements ThreatDetector2 {

    /**
     * Public and mutable, and mixed into many decrypt arguments both at class initialisation and
     * inside the check methods. Changing it after the class loads alters the strings those methods
     * decode, but not the arrays already built in the static block.
     */
    public static int seed = 124;

    /**
     * decrypt reads this table as signed running-sum deltas, and the code also uses individual
     * entries as decrypt arguments. Changing any byte can therefore alter several decoded strings
     * at once.
     */
    public static final byte[] encodedData = {104, -105, 32, 24, 68, 6, -6, 1, -15, 8, -62, 73, -22, 7, 5, -63, 3, 12, -2, -63,
            75, -20, 7, 0, 3, 8, -18, 14, -69, 69, 2, 54, 15, -17, 80, -15, 19, -12, -72, 73, 10, -83, 77, 2, 6, -7, 6,
            -15, -1, -68, 87, -14, 11, -12, -72, 82, 5, -87, 80, -11, 13, -5, -4, 10, 0, -10, 6, -1, 5, -82, -1, 2, 6,
            -7, 6, -34, 19, -4, 3, 1, 13, -56, 53, -3, 19, -19, -50, 61, 3, -12, -2, 11, -61, 51, 7, 5, -63, 68, -17, 7,
            5, -63, 68, 6, -6, 1, -15, 8, -62, 73, -22, 7, 5, 34, -5, -11, 13, -31, 2, -18, 37, -3, -2, 8, 5, -3, -2, 8,
            -24, 34, -48, 51, -15, 10, 1, -1, -71, -12, 83, 2, -85, 70, 9, 6, -7, -10, -54, 0, 16, -71, 53, 5, -7, 8, 5,
            -8, 3, 9, -13, -55, 69, 2, -5, -11, 13, 1, 2, 68, 6, -6, 1, -15, 8, -62, 50, 15, 0, -65, 54, 16, -71, 53, 5,
            -7, 8, 5, -8, 3, 9, -13, -56, 70, 2, -5, -11, 13, 1, 2, -72, 4, -3, 51, 15, -5, -16, -2, 13, -78, 76, -7,
            17, -17, 7, -76, 17, 9, -26, 51, 34, -5, -11, 13, -31, 2, -18, 37, -3, -2, 8, 5, 14, -15, 13, -82, 80, 2,
            -3, -12, 2, 14, 0, -69, 55, 19, -15, 11, -30, 11, 11, 9, -16, -61, 1, -27, -17, 51, 34, -5, -11, 13, -31, 2,
            -53, 67, 5, -3, -2, 8, -75, 68, 17, -3, -17, 19, -11, 6, -1, -51, -27, 3, 5, -13, 11, 0, 13, 5, 14, -15, 13,
            -82, 80, 2, -3, -12, 2, 14, 0, -69, 54, 1, 14, 1, -2, -3, 10, -81, 1, 12, -2, -63, 64, 1, 4, -11, 13, -15,
            9, 6, -71, 51, 13, -10, 14, -3, -6, -5, -54, 69, 2, -71, 55, 7, -3, 11, -15, -3, 4, 8, 2, -1, 5, 2, -59, 51,
            2, 6, -7, 6, -58, 51, -12, 18, 1, -15, 13, 12, -2, -63, 70, -12, 1, 9, -14, 12, -15, 17, 2, 5, -75, 69, 2,
            -5, -11, 13, 3, -2, -14, 13, 68, 6, -6, 1, -15, 8, -62, 51, 7, 5, -63, 68, 6, -6, 1, -15, 8, -62, 51, 7, 5,
            2, 6, -7, 6, 68, 6, -6, 1, -15, 8, -62, 51, 7, 5, -63, 72, -15, 1, -6, 5, 68, -17, 7, 5, 68, 6, -6, 1, -15,
            8, -62, 51, 7, 5, -63, 55, -5, 8, 3, 7, -18, 5, -1, -54, 68, 6, -6, 1, -15, 8, -62, 68, -15, -53, 73, -22,
            7, 5, -63, 5, -3, -2, 8, -37, 41, 3, -32, 29, 0, 5, -38, 19, 19, -11, 13, -17, -56, 1, 14, 1, -2, -3, 10,
            -41, 34, -3, -12, 2, 14, 0, 5, 2, -3, -12, 2, 14, 0, -83, 78, 7, -9, 0, 68, 2, -7, 18, -47, 29, 4, 8, 2, -1,
            -27, 34, -3, 4, 8, 2, -1, 5, 2, 71, -17, 9, -10, 11, 3, -67, 51, 7, 5, 2, -27, 68, 6, -6, 1, -15, 8, -62,
            51, 7, 5, -63, -1, 55, 19, -4, -69, 12, -2, -63, 64, 1, 4, -11, 13, -15, 9, 6, -71, 51, 13, -10, 14, -3, -6,
            -5, -54, 69, 2, 53, -3, 19, -19, -50, 61, 3, -12, -2, 11, -61, 53, -3, 19, -19, -50, 61, 3, -12, -2, 11,
            -61, 73, -22, 7, 5, -63, 12, -2, -63, 70, -5, 1, -6, 5, -7, 6, 9, -2, -71, 63, -12, 6, 2, 10, -8, 62, -12,
            6, 2, 10, -8, -60, 65, -8, 0, 62, -12, 6, 2, 10, -8, 2, -3, -12, 2, 14, 0, -83, 69, 19, -15, 11, -84, 86,
            -21, 11, 9, -16, -43, -26, 68, 6, -6, 1, -15, 8, -62, 70, -2, -1, -67, 72, -18, -56, 65, -9, 0, -1, -55, 69,
            -3, 0, 5, -69, 2, -3, -12, 2, 14, 0, -83, 78, 1, 5, -84, 78, 7, -9, 0, 68, 6, -6, 1, -15, 8, -62, 68, -17,
            7, 5, 53, -3, 19, -19, -50, 50, 15, 0, -65, 54, 16, -71, 53, 5, -7, 8, 5, -8, 3, 9, -13, -56, 70, 2, -5,
            -11, 13, 1, 2, -72, 4, -3, 51, 15, -5, 12, -2, -63, 61, 4, 6, -2, -11, 1, 2, -7, 17, -1, 0, -19, -51, 69, 2,
            -5, -11, 13, 3, -2, -14, 13, 68, 6, -6, 1, -15, 8};

    /**
     * The four default arrays below are filled once in the static block and serve as fallbacks
     * when the constructor finds nothing configured.
     */
    public static final String[] rootPackageNames;

    public static final String[] rootFilePaths;

    public static final String[] suFilePaths;

    public static final String[] directoryPaths;

    /**
     * Unlike the four lists above, this one is not final and is never merged with DetectorConfig.
     * matchEntries always receives these built-in values.
     */
    public static String[] entryTargets;

    public Context context;

    public NativeThreatsChecker nativeChecker;

    public DetectorConfig config;

    /**
     * Per-instance lists that the checks in detect actually use. They are fixed in the constructor
     * and not recomputed if config changes later.
     */
    public String[] mergedRootPackages;

    public String[] mergedRootPaths;

    public String[] mergedSuPaths;

    public String[] mergedDirectoryPaths;

    static {
        // Static initialisers run in source order, so seed and encodedData already hold their
        // values when these decrypt calls run.
        rootPackageNames = new String[]{
                decrypt(encodedData[32], encodedData[32] | 0x210, encodedData[148]),
                decrypt(encodedData[142], 302, encodedData[148]),
                decrypt(encodedData[351], 143, encodedData[27]),
                decrypt(encodedData[17], 731, encodedData[148]),
                decrypt(encodedData[27], encodedData[27] | 0x150, encodedData[148]),
                decrypt(encodedData[3] - 1, encodedData[17], encodedData[148]),
                decrypt(encodedData[351], 592, encodedData[148])
        };
        rootFilePaths = (new String[]{
                decrypt(encodedData[30], 696, encodedData[4]),
                decrypt(encodedData[23], encodedData[23] | 0xa2, encodedData[4])
                });
        suFilePaths = (new String[]{
                decrypt(-encodedData[216], 565, encodedData[4]),
                decrypt(-encodedData[12], encodedData[42], encodedData[4]),
                decrypt(-encodedData[645], 576, encodedData[4]),
                decrypt(encodedData[2], seed & 0x1df, encodedData[4]),
                decrypt(-encodedData[216], 373, encodedData[4]),
                decrypt(-encodedData[645], 527, encodedData[4]),
                decrypt(encodedData[210], 418, encodedData[4]),
                decrypt(-encodedData[12], -encodedData[12] | 0x1a0, encodedData[4]),
                decrypt(encodedData[60], 646, encodedData[4]),
                decrypt(encodedData[3] + 1, encodedData[48], encodedData[4]),
                decrypt(-encodedData[253], 611, encodedData[4])
                });
        directoryPaths = (new String[]{
                decrypt(encodedData[113] + 1, seed << 2, encodedData[4]),
                decrypt(-encodedData[117], 621, encodedData[4])
                });
        entryTargets = (new String[]{
                decrypt(-encodedData[117], 756, encodedData[4]),
                decrypt(-encodedData[253], 384, encodedData[4]),
                decrypt(-encodedData[216], 685, encodedData[4]),
                decrypt(-encodedData[216], 97, encodedData[4]),
                decrypt(-encodedData[253], 515, encodedData[4]),
                decrypt(encodedData[113] - 1, 414, encodedData[4]),
                decrypt(encodedData[113], -encodedData[216], encodedData[4])
                });
    }

    /**
     * context is passed to Utility.hasAnyPackage in detect. nativeChecker may be null, and then
     * checkSuFiles reports nothing.
     */
    public ThreatDetector(Context context, DetectorConfig config, NativeThreatsChecker nativeChecker) {
        this.context = context;
        this.nativeChecker = nativeChecker;
        this.config = config;

        if (this.config != null) {
            // A non-null config whose own array is null or empty still yields the built-in default
            // for that list, through mergeArrays.
            this.mergedRootPackages = mergeArrays(this.config.rootPackageNames, rootPackageNames);
            this.mergedRootPaths = mergeArrays(this.config.rootFilePaths, rootFilePaths);
            this.mergedSuPaths = mergeArrays(this.config.suFilePaths, suFilePaths);
            this.mergedDirectoryPaths = mergeArrays(this.config.directoryPaths, directoryPaths);
        } else {
            // These fields then point at the shared static arrays themselves, so writing into
            // their elements would change the defaults for every instance.
            this.mergedRootPackages = rootPackageNames;
            this.mergedRootPaths = rootFilePaths;
            this.mergedSuPaths = suFilePaths;
            this.mergedDirectoryPaths = directoryPaths;
        }
    }

    // Returns the union of both arrays, or the defaults when nothing is configured
    public static String[] mergeArrays(String[] configured, String[] defaults) {
        // Example: configured {"a", null, "a"} with defaults {"b"} produces a two-element array
        // holding "a" and "b". Nulls and duplicates are dropped.
        if (configured != null && configured.length > 0) {
            HashSet<String> set = new HashSet<String>();
            for (String s : configured) {
                if (s != null) {
                    set.add(s);
                }
            }
            if (defaults != null && defaults.length > 0) {
                for (String s : defaults) {
                    if (s != null) {
                        set.add(s);
                    }
                }
            }
            // The order comes from HashSet iteration and does not follow either input. Callers
            // only test membership or existence.
            defaults = set.toArray(new String[set.size()]);
        }
        // When configured is null or empty, the defaults array is returned as the same reference
        // and is not filtered, so any nulls in it stay.
        return defaults;
    }

    // Decodes a string from the running sums of the encoded table
    public static String decrypt(int lengthKey, int offset, int start) {
        // The first output character is 115 - start. Each later character adds the next signed
        // byte from the table to the running value.
        int value = 115 - start;
        // The result has 38 - lengthKey characters. lengthKey must be below 38, because a negative
        // size throws NegativeArraySizeException and a zero size fails at out[0].
        int length = 38 - lengthKey;
        byte[] data = encodedData;
        // Deltas start at encodedData[offset + 5] because index is incremented before first use.
        // Example: with lengthKey 35 the length is 3, and the loop reads encodedData[offset + 5]
        // and encodedData[offset + 6].
        int index = offset + 4;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            index++;
            // The cast keeps only the low eight bits, so sums outside the byte range wrap around.
            out[pos] = (byte) value;
            if (pos == last) {
                // The String(byte[], int) constructor with high byte 0 maps each byte to a char
                // from 0 to 255. intern makes repeated decodes of the same string share one
                // instance.
                return new String(out, 0).intern();
            }
            pos++;
            value += data[index];
        }
    }

    private boolean checkRunningProcesses() {
        boolean isRootDetected = false;
        Process process = null;
        Scanner scanner = null;
        try {
            // Starts a child process whose command is the decoded string. An IOException from
            // start leaves scanner null, and the method returns false.
            process = new ProcessBuilder(decrypt(seed & 0xa7, encodedData[52], encodedData[16])).start();
            if (null != (scanner =
                    new Scanner(new DataInputStream(
                            process.getInputStream())))) {
                scanner.nextLine(); // skip the first line
                while (scanner.hasNext()) {
                    String processInfo = scanner.nextLine();
                    // A line containing either decoded substring is enough. The loop stops at the
                    // first such line.
                    if (processInfo.contains(decrypt(-encodedData[246], seed | 0x180, encodedData[32]))
                            || processInfo.contains(decrypt(encodedData[210], 330, encodedData[32]))) {
                        isRootDetected = true;
                        break;
                    }
                }
            }
        } catch (IOException ignored) {
            // treated as not detected
        } finally {
            // The scanner is non-null whenever start succeeded, so the child process is cleaned up
            // exactly in that case.
            if (null != scanner) {
                scanner.close();
                destroyProcess(process);
            }
        }
        return isRootDetected;
    }

    private boolean runSuShellCheck() {
        Process process = null;
        try {
            Runtime runtime = Runtime.getRuntime();
            // Runs a two-element command. Its second element is the same decoded suffix that
            // checkSuFiles and anySuBinaryExists append to directory paths.
            process = runtime.exec(
                    new String[]{decrypt(-encodedData[645], 398, encodedData[4]), decrypt(seed & 0xa7, 525, encodedData[23])});
            BufferedReader read = new BufferedReader(
                    new InputStreamReader(process.getInputStream()));
            // The result depends only on whether the command prints at least one line, not on what
            // that line says. Any Throwable, including a failed exec, counts as false.
            String pathTxt =  read.readLine();
            if(pathTxt != null){
                return true;
            } else {
                return false;
            }
        } catch (Throwable ignored) {
            // treated as not detected
        } finally {
            // This finally block also runs after the return statements in the try block, so the
            // process is cleaned up on every path.
            if (process != null) {
                destroyProcess(process);
            }
        }
        return false;
    }

    private boolean checkSuFiles() {
        boolean isSuFound = false;
        // The check is skipped and returns false when there is no native checker or the merged
        // list is empty.
        if (nativeChecker != null && mergedSuPaths != null && mergedSuPaths.length > 0) {
            String suffix = decrypt(seed & 0xa7, 525, encodedData[23]);
            int length = mergedSuPaths.length;
            String[] fullPaths = new String[length];
            for (int i = 0; i < length; i++) {
                // Each full path is the directory string followed directly by the decoded suffix,
                // with no separator added.
                fullPaths[i] = mergedSuPaths[i] + suffix;
            }
            if (length > 0) {
                // The native side receives the array together with its length and decides by its
                // own logic whether any path counts as found.
                isSuFound = nativeChecker.checkForSuFilesNative(fullPaths, length);
            }
            new StringBuilder().append(decrypt(encodedData[36], 453, encodedData[148])).append(isSuFound);
        }
        return isSuFound;
    }

    /**
     * Runs a command and returns its whole output split into entries,
     * or null if the command could not be started.
     */
    public static String[] readCommandOutput() {
        InputStream outputIs = null;
        Process p = null;
        try {
            // exec splits this single decoded string on whitespace into a command and arguments. A
            // start failure returns null before any reading.
            p = Runtime.getRuntime().exec(decrypt(encodedData[113] - 1, 394, encodedData[5]));
            outputIs = p.getInputStream();
        } catch (IOException ioe) {
            new StringBuilder().append(decrypt(-encodedData[216], encodedData[263] - 1, encodedData[5])).append(ioe.getMessage());
            return null;
        }

        // Get the string output
        if(null == outputIs) {
            return null;
        }

        Scanner scanner = null;
        String out = "";
        try {
            scanner = new Scanner(outputIs);
            // useDelimiter takes a regular expression, so next() below returns the output up to
            // the first match of the decoded pattern, not necessarily all of it.
            scanner.useDelimiter(decrypt(seed & 0xa7, 526, encodedData[3] - 1));
            // If the output is empty, next() throws NoSuchElementException. The catch then leaves
            // out as "", which splits into one empty entry.
            out = scanner.next();
        } catch (Exception ex) {
            new StringBuilder().append(decrypt(-encodedData[216], encodedData[263] - 1, encodedData[5])).append(ex.getMessage());
        } finally {
            if(null != scanner) {
                scanner.close();
            }
            destroyProcess(p);
        }

        if(null != out) {
            // split also takes a regular expression. Trailing empty strings are dropped, but an
            // empty input still gives one element.
            return out.split(decrypt(encodedData[120], encodedData[17], -encodedData[1]));
        }
        return null;
    }

    /**
     * @param targets names compared with the second token of each output entry
     * @return true if a matching entry has the looked-for option in its fourth token
     */
    private boolean matchEntries(String[] targets) {
        String [] entries = readCommandOutput();
        boolean found = false;
        if(null != entries && entries.length > 0) {
            for( String entry : entries) {
                if(null != entry) {
                    // Entries with fewer than four tokens, such as the single empty entry from
                    // empty output, are skipped.
                    String[] toks = entry.split(decrypt(encodedData[120], 199, encodedData[138]));
                    if(toks.length >= 4) {
                        String name = toks[1];
                        String options = toks[3];
                        if(null != name && null != options
                                && null != targets && targets.length > 0) {
                            for(String target : targets) {
                                // Example: for tokens {A, B, C, D}, B is compared with each target
                                // ignoring case. Only on a match is D split into options and
                                // scanned.
                                if(name.equalsIgnoreCase(target)) {
                                    String[] optionsToks = options.split(decrypt(encodedData[120], 394, encodedData[520]));
                                    for(String option : optionsToks) {
                                        // An option equal to the decoded word, ignoring case,
                                        // marks a match.
                                        if(option.equalsIgnoreCase(decrypt(seed & 0xa7, (seed & 0xa7) | 0x1c0, encodedData[7]))) {
                                            new StringBuilder().append(target).append(decrypt(encodedData[23], encodedData[466], encodedData[138])).append(entry);
                                            found = true;
                                            // This break leaves only the option loop. Scanning
                                            // continues over the remaining targets and entries,
                                            // but found can never return to false.
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return found;
    }

    public static boolean anyNonEmptyDirectory(String[] paths) {
        boolean found = false;
        if (paths != null) {
            for (String p : paths) {
                // Elements must be non-null, since new File(String) throws NullPointerException
                // for null.
                File f = new File(p);
                if (f.exists() && f.isDirectory()) {
                    File[] files = new File(p).listFiles();
                    if (files != null && files.length > 0) {
                        // The loop does not stop on a hit, so every listed directory is listed
                        // even after one is found non-empty. listFiles returns null on an I/O
                        // error, and that directory is then ignored.
                        found = true;
                    }
                }
            }
        }
        return found;
    }

    @Override
    public final List detect() {
        // The decoded label goes to the listener together with the cached package name before any
        // check runs.
        String method = decrypt(encodedData[17], 199, encodedData[23]);
        EngineConfig.listener.log(EngineConfig.cachedPackageName, method, true);

        List signatures = new ArrayList();

        // Each check is stored in its own variable first, so all eight run every time. The OR
        // below cannot skip any of them.
        boolean rootPathFound = anyPathExists(mergedRootPaths);

        boolean runningProcessDetected = checkRunningProcesses();

        // Arrays.asList wraps the merged array without copying it.
        boolean rootPackageFound = Utility.hasAnyPackage(context, Arrays.asList(mergedRootPackages));

        boolean suFileFound = anySuBinaryExists(mergedSuPaths);

        boolean suShellRun = runSuShellCheck();

        boolean suFileFound2 = checkSuFiles();

        boolean directoryFound = anyNonEmptyDirectory(mergedDirectoryPaths);

        boolean entryMatched = matchEntries(entryTargets);

        // A single success among the eight is enough, and the results are not weighted.
        if (    rootPathFound               ||
                runningProcessDetected      ||
                rootPackageFound            ||
                suFileFound                 ||
                suShellRun                  ||
                suFileFound2                ||
                directoryFound              ||
                entryMatched
                ) {
            // At most one signature is added, built from a decoded JSON string. An empty list
            // means no check succeeded.
            signatures.add(ThreatSignature.fromJson(decrypt(-encodedData[216], seed & 0x1ef, encodedData[2])));
        }

        return signatures;
    }

    public static boolean anySuBinaryExists(String[] dirArr) {
        boolean suFound = false;
        // This is the same suffix used in checkSuFiles, so the native and Java file checks look at
        // the same candidate paths.
        String suffix = decrypt(seed & 0xa7, 525, encodedData[23]);
        if (null != dirArr && dirArr.length > 0) {
            for (String dir : dirArr) {
                // A null element becomes the text "null" followed by the suffix rather than
                // throwing. The loop stops at the first existing file.
                String fileName = dir + suffix;
                if (new File(fileName).exists()) {
                    suFound = true;
                    break;
                }
            }
        }
        return suFound;
    }

    public static boolean anyPathExists(String[] paths) {
        boolean filePathFound = false;
        if (null != paths && paths.length > 0) {
            for (String dirPath : paths) {
                // A null element throws NullPointerException here. The loop returns on the first
                // path that exists.
                if (new File(dirPath).exists()) {
                    filePathFound = true;
                    break;
                }
            }
        }
        return filePathFound;
    }

    public static void destroyProcess(Process process) {
        try {
            int exitVal;
            if (null != process) {
                // throws IllegalThreadStateException while the process is still running
                exitVal = process.exitValue();
                // Reached only when exitValue succeeded, meaning the process had already ended.
                // destroy then releases its resources.
                process.destroy();
                new StringBuilder().append(decrypt(encodedData[351], encodedData[351] | 0x261, encodedData[16])).append(exitVal);
            }
        } catch (IllegalThreadStateException ignored) {
            // The process is still running, so it is terminated here instead. Both branches
            // destroy the process, and a null process is ignored.
            process.destroy();
        }
    }
}
