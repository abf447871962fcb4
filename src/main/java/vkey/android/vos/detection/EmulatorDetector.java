package vkey.android.vos.detection;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detects emulator and virtual device environments.
 */
public final class EmulatorDetector {

    /**
     * Supplies system services and the package manager to the telephony, feature and app checks.
     */
    public final Context context;
    /**
     * Package names probed by hasSuspiciousApps; the list is public and mutable, so names that
     * callers add after construction are probed too.
     */
    public List emulatorPackages = new ArrayList();

    /**
     * Only seeds emulatorPackages with three decoded package names; no check runs here.
     */
    public EmulatorDetector(Context context) {
        this.context = context;
        List names = emulatorPackages;
        names.add(decodeString(557, obfuscatedBytes[62], -obfuscatedBytes[120]));
        names.add(decodeString(48, obfuscatedBytes[62], obfuscatedBytes[211]));
        names.add(decodeString(410, obfuscatedBytes[62], obfuscatedBytes[211]));
    }

    /**
     * Tests existence only, not readability or file type; returns at the first existing path, and
     * an empty array yields false.
     */
    private boolean anyFileExists(String[] paths) {
        for (String path : paths) {
            if (new File(path).exists()) return true;
        }
        return false;
    }

    /**
     * Concatenates nine decoded labels, each followed by its Build field value, in a fixed order
     * from product to the second CPU ABI. No separator is added beyond what the labels contain.
     * Static, so it needs no instance.
     */
    public static String getBuildInfo() {
        String productKey = decodeString(146, obfuscatedBytes[169], obfuscatedBytes[84]);
        String product = Build.PRODUCT;
        String manufacturerKey = decodeString(490, 110, obfuscatedBytes[59]);
        String manufacturer = Build.MANUFACTURER;
        String brandKey = decodeString(825, 110, obfuscatedBytes[211]);
        String brand = Build.BRAND;
        String deviceKey = decodeString(227, 110, obfuscatedBytes[84]);
        String device = Build.DEVICE;
        String modelKey = decodeString(obfuscatedBytes[136], 110, obfuscatedBytes[211]);
        String model = Build.MODEL;
        String hardwareKey = decodeString(790, 110, obfuscatedBytes[29]);
        String hardware = Build.HARDWARE;
        String fingerprintKey = decodeString(621, 110, obfuscatedBytes[119]);
        String fingerprint = Build.FINGERPRINT;
        // Both the key and the verifier are derived from baseOffset, so changing baseOffset moves
        // this lookup along with every table entry keyed from it.
        int abiOffset = baseOffset | 0x263;
        String abiKey = decodeString(abiOffset, abiOffset & 0x17e, obfuscatedBytes[36]);
        String abi = Build.CPU_ABI;
        String abi2Key = decodeString(772, 110, obfuscatedBytes[29]);
        return productKey + product
                + manufacturerKey + manufacturer
                + brandKey + brand
                + deviceKey + device
                + modelKey + model
                + hardwareKey + hardware
                + fingerprintKey + fingerprint
                + abiKey + abi
                + abi2Key + Build.CPU_ABI2;
    }

    /**
     * Compares Build fields with decoded strings in a fixed order and returns true at the first
     * hit. Only when none matches does checkCpuAbiAndFile decide the result.
     */
    private boolean looksLikeEmulator() {
        if (Build.FINGERPRINT.startsWith(decodeString(baseOffset | 0x272, obfuscatedBytes[119], obfuscatedBytes[54]))) return true;
        if (Build.MODEL.contains(decodeString(353, obfuscatedBytes[119], obfuscatedBytes[40]))) return true;
        // Lowercasing the model makes this match ignore the model's case, as long as the decoded
        // needle is itself lowercase.
        if (Build.MODEL.toLowerCase().contains(decodeString(obfuscatedBytes[263], obfuscatedBytes[102], obfuscatedBytes[54]))) return true;
        if (Build.MODEL.contains(decodeString(550, -obfuscatedBytes[24], obfuscatedBytes[8]))) return true;
        if (Build.MODEL.contains(decodeString(115, obfuscatedBytes[729], obfuscatedBytes[112]))) return true;
        if (Build.MANUFACTURER.contains(decodeString(816, -obfuscatedBytes[77], obfuscatedBytes[40]))) return true;
        if (Build.HARDWARE.equals(decodeString(608, obfuscatedBytes[119], obfuscatedBytes[8]))) return true;
        if (Build.HARDWARE.equals(decodeString(285, obfuscatedBytes[5], obfuscatedBytes[9]))) return true;
        if (Build.PRODUCT.equals(decodeString(457, obfuscatedBytes[8], obfuscatedBytes[63]))) return true;
        if (Build.PRODUCT.equals(decodeString(353, obfuscatedBytes[119], obfuscatedBytes[40]))) return true;
        if (Build.PRODUCT.equals(decodeString(615, obfuscatedBytes[8], obfuscatedBytes[54]))) return true;
        if (Build.PRODUCT.equals(decodeString(602, obfuscatedBytes[5], obfuscatedBytes[54]))) return true;

        // The same decoded needle is searched in five lowercased fields: board, bootloader,
        // hardware, product and serial.
        if (Build.BOARD.toLowerCase().contains(decodeString(640, obfuscatedBytes[23], obfuscatedBytes[63]))) return true;
        if (Build.BOOTLOADER.toLowerCase().contains(decodeString(640, obfuscatedBytes[23], obfuscatedBytes[63]))) return true;
        if (Build.HARDWARE.toLowerCase().contains(decodeString(640, obfuscatedBytes[23], obfuscatedBytes[63]))) return true;
        if (Build.PRODUCT.toLowerCase().contains(decodeString(640, obfuscatedBytes[23], obfuscatedBytes[63]))) return true;
        if (Build.SERIAL.toLowerCase().contains(decodeString(640, obfuscatedBytes[23], obfuscatedBytes[63]))) return true;

        if (decodeString(353, obfuscatedBytes[119], obfuscatedBytes[40]).equals(Build.PRODUCT)) return true;
        if (decodeString(457, obfuscatedBytes[8], obfuscatedBytes[63]).equals(Build.PRODUCT)) return true;
        if (decodeString(615, obfuscatedBytes[8], obfuscatedBytes[54]).equals(Build.PRODUCT)) return true;
        if (decodeString(602, obfuscatedBytes[5], obfuscatedBytes[54]).equals(Build.PRODUCT)) return true;

        // Brand and device must both start with the prefix also used for the fingerprint test; a
        // match on only one of them is not enough.
        if (Build.BRAND.startsWith(decodeString(baseOffset | 0x272, obfuscatedBytes[119], obfuscatedBytes[54]))
                && Build.DEVICE.startsWith(decodeString(baseOffset | 0x272, obfuscatedBytes[119], obfuscatedBytes[54]))) {
            return true;
        }

        return checkCpuAbiAndFile();
    }

    /**
     * Returns true only when one ABI field starts with the first decoded prefix and the other
     * starts with the second, and a decoded file exists and is readable, and its first 1024 bytes
     * lack a decoded marker. Every other combination returns false.
     */
    private boolean checkCpuAbiAndFile() {
        // ABI field check
        boolean firstAbiMatched = false;
        boolean secondAbiMatched = false;
        // The else-if lets each field set at most one flag. Both flags can therefore be set only
        // when the two fields matched different prefixes.
        for (String abi : new String[]{Build.CPU_ABI, Build.CPU_ABI2}) {
            if (abi.startsWith(decodeString(788, obfuscatedBytes[63], obfuscatedBytes[63]))) {
                firstAbiMatched = true;
            } else if (abi.startsWith(decodeString(662, obfuscatedBytes[90], obfuscatedBytes[63]))) {
                secondAbiMatched = true;
            }
        }

        if (firstAbiMatched && secondAbiMatched) {

            // This is the same path as the second file read by hasSuspiciousFileContents.
            File infoFile = new File(decodeString(baseOffset | 0x152, obfuscatedBytes[27], obfuscatedBytes[23]));
            if (infoFile.exists() && infoFile.canRead()) {

                // A single read fills at most 1024 bytes. Bytes it never writes stay zero and
                // still become part of dataString.
                byte[] data = new byte[1024];
                try {
                    InputStream in = new FileInputStream(infoFile);
                    in.read(data);
                    in.close();
                } catch (Exception ex) {
                    // After a failure the stack trace is printed, and the marker test still runs
                    // on whatever bytes reached the buffer.
                    ex.printStackTrace();
                }
                // Decodes the whole buffer with the platform default charset, trailing zeros
                // included.
                String dataString = new String(data);
                // Finding the marker cancels the match; its absence confirms it.
                if (dataString.contains(decodeString(694, obfuscatedBytes[729], obfuscatedBytes[8]))) {
                    return false;
                }
                return true;

            }
        }

        return false;
    }

    private boolean hasSuspiciousPhoneNumber() {
        // The cast assumes the decoded name selects the telephony service. Any exception here or
        // in the call below, including a refused permission, reaches isVirtualDevice, which
        // catches it and returns false.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(406, obfuscatedBytes[13], obfuscatedBytes[5]));
        String phoneNumber = tm.getLine1Number();
        // When no number is available the result is null, and that counts as no match.
        if (phoneNumber == null) return false;
        // Substring match against each entry of strings; a single hit is enough.
        for (String pn : strings) {
            if (phoneNumber.contains(pn)) return true;
        }
        return false;
    }

    private boolean hasSuspiciousDeviceId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(406, obfuscatedBytes[13], obfuscatedBytes[5]));
        String deviceId = tm.getDeviceId();
        for (String id : suspiciousDeviceIds) {
            // Calling equalsIgnoreCase on the table entry means a null device ID matches nothing
            // instead of throwing.
            if (id.equalsIgnoreCase(deviceId)) return true;
        }
        return false;
    }

    private boolean hasSuspiciousSubscriberId() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(406, obfuscatedBytes[13], obfuscatedBytes[5]));
        String subscriberId = tm.getSubscriberId();
        for (String id : suspiciousSubscriberIds) {
            // Uses the same null-tolerant comparison as the device ID check, here against a single
            // table entry.
            if (id.equalsIgnoreCase(subscriberId)) return true;
        }
        return false;
    }

    private boolean hasSuspiciousOperatorName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(decodeString(406, obfuscatedBytes[13], obfuscatedBytes[5]));
        String operatorName = tm.getNetworkOperatorName();
        // The call is made on the operator name itself, so a null name throws, and isVirtualDevice
        // then reports false.
        if (!operatorName.equalsIgnoreCase(decodeString(534, obfuscatedBytes[90], obfuscatedBytes[54]))) {
            return false;
        }
        return true;
    }

    /**
     * Reads up to 1024 bytes from each of two decoded paths, skipping any file that is missing or
     * unreadable. Returns true if any fileContentMarkers entry occurs in that text.
     */
    private boolean hasSuspiciousFileContents() {
        File[] files = new File[]{
                new File(decodeString(195, obfuscatedBytes[27], obfuscatedBytes[29])),
                new File(decodeString(baseOffset | 0x152, obfuscatedBytes[27], obfuscatedBytes[23]))
        };
        for (File file : files) {
            if (!file.exists()) continue;
            if (!file.canRead()) continue;

            byte[] data = new byte[1024];
            try {
                InputStream in = new FileInputStream(file);
                in.read(data);
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            String dataString = new String(data);
            for (String marker : fileContentMarkers) {
                if (dataString.contains(marker)) return true;
            }
        }
        return false;
    }

    private boolean hasTelephonyFeature() {
        PackageManager pm = context.getPackageManager();
        // One table byte serves as both the verifier and the length when the feature name is
        // decoded.
        byte marker = obfuscatedBytes[90];
        String functional = decodeString(726, marker, marker);
        return pm.hasSystemFeature(functional);
    }

    /**
     * Build comparisons run first, then file checks, then package queries; the first true ends the
     * chain.
     */
    public boolean isEmulator() {
        if (looksLikeEmulator()) {
            return true;
        }
        if (hasSuspiciousFiles()) {
            return true;
        }
        if (hasSuspiciousApps()) {
            return true;
        }
        return false;
    }

    /**
     * The four checks run in order: phone number, device ID, subscriber ID, operator name. Without
     * the feature, or after any exception from a check, the result is false.
     */
    public boolean isVirtualDevice() {
        try {
            if (hasTelephonyFeature()) {

                if (hasSuspiciousPhoneNumber()) {
                    return true;
                }
                if (hasSuspiciousDeviceId()) {
                    return true;
                }
                if (hasSuspiciousSubscriberId()) {
                    return true;
                }
                if (hasSuspiciousOperatorName()) {
                    return true;
                }
            }
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Existence is tested across four path tables before any file is opened. File contents are
     * read only when none of these paths exists.
     */
    public boolean hasSuspiciousFiles() {
        if (anyFileExists(suspiciousPaths)) return true;
        if (anyFileExists(otherSuspiciousPaths)) return true;
        if (anyFileExists(extraSuspiciousPaths)) return true;
        if (anyFileExists(emulatorFilePaths)) return true;
        return hasSuspiciousFileContents();
    }

    /**
     * A package counts only if it has a launch intent that resolves to at least one activity under
     * MATCH_DEFAULT_ONLY. An installed package without a launch intent is not reported.
     */
    public boolean hasSuspiciousApps() {
        if (emulatorPackages.isEmpty()) return false;
        PackageManager pm = context.getPackageManager();
        Iterator pkgIter = emulatorPackages.iterator();

        while (pkgIter.hasNext()) {
            String pkg = (String) pkgIter.next();
            Intent intent = pm.getLaunchIntentForPackage(pkg);
            if (intent != null) {
                List resolved = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                if (!resolved.isEmpty()) return true;
            }
        }
        return false;
    }


    /**
     * Read while the static tables below are initialized, so changing its initializer changes
     * every decoded string keyed from it.
     */
    public static int baseOffset = 117 + 23;
    /**
     * Must stay declared above the string tables. Static fields initialize in source order, and
     * those tables call decodeString, which reads this array.
     */
    public static final byte[] obfuscatedBytes = {
            107, -12, -118, -38, -2, 2, 2, 2, 5, 3, -2, 2, -1, 8, -2, 2, 2, 2, 5, 3, -2, 2, -1,
            10, -51, 1, -15, 73, -64, 14, -6, -6, 24, -15, 9, -5, 13, -12, 5, 8, 7, 50, -66, -2, 2, 2, 2, 5, 3, -2, 2,
            -1, 6, -10, 4, 65, -50, -8, -7, 18, -12, 1, 21, 0, -6, -6, -51, 1, -15, 73, -66, 6, 14, -6, 8, -13, 71, -49,
            3, -16, 16, 5, 3, -11, 12, 7, -6, 4, -7, -9, 23, -54, -49, 14, -1, 10, 56, -29, 0, 13, 1, -5, 20, 28, 18,
            -15, 19, -7, -4, 18, 56, -70, 22, -11, -7, 66, 4, 10, -66, 17, -43, 12, -12, 5, 8, 7, 70, -49, 17, -5, 45,
            -64, -17, 14, -1, -6, 86, -68, -7, -1, 84, -86, 66, 4, 66, 4, 10, -64, 0, 5, 1, -49, 14, -1, 10, 56, -32, 0,
            5, 13, -15, 20, -15, 28, 28, -11, 1, 21, 1, 54, -70, 22, -11, -7, 66, 4, 4, 3, 0, -2, 8, 2, 2, 2, 2, 2, 2,
            2, 2, 2, -3, 7, -9, 72, -62, 1, -7, 76, -66, 17, -63, 0, 5, 14, 54, -67, 2, -3, 76, -51, -12, 11, -11, 19,
            -11, 1, -51, 1, -15, 73, -66, 6, 14, -6, 8, -13, 71, -54, 4, -7, -9, 23, -54, -49, 14, -1, 10, 56, -20, 1,
            -15, 15, 8, 0, 13, 28, -2, 2, 2, 2, 5, 3, -2, 2, 2, 3, -11, 1, 21, 1, 54, -68, 2, 32, 11, -16, -23, 66, 4,
            18, -15, 19, -7, -4, 18, 56, -49, -11, 12, -12, 5, 8, 7, 7, -23, 66, 4, 10, -66, 17, 22, -11, -7, 66, 4, 0,
            -3, 9, 1, -1, -1, 8, -4, 10, -6, 18, -15, 19, -7, -4, 18, 56, -68, 2, 32, 11, -16, -23, 66, 4, 10, -66, 17,
            2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, -11, 1, 21, 1, 54, -62, 1, -7, 18, -15, 19, -7, -4, 18, 56, -62,
            1, -7, 76, -66, 17, -6, 2, 10, -3, 9, 8, -18, 17, -5, -3, 7, -9, 72, -68, 2, 32, 11, -16, -23, 66, 4, 10,
            -66, 17, -51, 1, -15, 73, -66, 6, 14, -6, 8, -13, 71, -64, 14, -6, -6, 19, -3, 7, -9, 72, -70, 22, -11, -7,
            66, 4, 10, -66, 17, 10, -5, 3, 11, -10, 4, 65, -50, -5, 4, -5, 1, -7, 76, -49, -13, 2, -2, 2, 2, 2, 5, 3,
            -2, 2, 2, -1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 10, 1, 1, 1, 1, -2, 2, 2, 2, 5, 3, -2, 2, 2, 1, 17, -5, -11, 1, 21,
            1, 54, -49, -11, 12, -19, -2, 2, 2, 2, 5, 3, -2, 2, 1, 8, -63, 0, 5, 14, 54, -50, -11, -3, 14, -3, 10, -7,
            -54, -49, 14, -1, 10, 56, -29, 14, -11, -5, 17, 7, 0, -15, 1, 5, 15, -11, 26, 28, -2, 2, 2, 2, 5, 3, -2, 2,
            1, 4, 18, -15, 19, -7, -4, 18, 56, -49, -11, 12, -19, 77, -66, 17, -11, 12, -12, 5, 8, 7, -2, 2, 2, 2, 5, 3,
            -2, 2, 1, 6, -38, -6, 11, 13, -17, 7, -1, -10, 4, 65, -55, -6, 2, 10, -3, 9, 57, -49, -11, 12, -12, 5, 8, 7,
            56, -60, 13, -18, 9, 13, -3, 5, -11, 70, -60, 13, -22, 12, -4, 3, 3, 71, -55, 4, -7, -9, 14, 0, -3, 13, -4,
            3, 22, -11, -7, 66, 4, -56, -6, 5, 10, 0, -1, -8, 13, 17, -5, 14, -23, 66, 4, -54, -49, 14, -1, 10, 56, -22,
            -1, -3, 9, 4, -11, 4, 0, 11, -3, -4, 28, 28, 1, -7, -2, 2, 2, 2, 5, 3, -2, 2, 1, 0, -2, 2, 2, 2, 5, 3, -2,
            2, 1, 2, -15, 7, -2, 2, 2, 2, 5, 3, -2, 2, 0, 7, -2, 2, 2, 2, 5, 3, -2, 2, 0, 9, -2, 2, 2, 2, 5, 3, -2, 2,
            0, 3, -49, 7, 4, 71, -42, 9, 38, -2, 2, 2, 2, 5, 3, -2, 2, 0, 5, 53, 3, -5, 7, 2, 3, 1, 0, -43, 46, -45, 2,
            1, 55, 3, -11, 12, -12, 5, 8, 7, 56, -56, 9, -15, 16, -17, 24, -15, 15, 57, -68, 17, -5, 9, -9, 10, -5, 3,
            -9, -54, -49, 14, -1, 10, 56, -19, -11, -3, -8, 32, 1, -5, 17, 28, 4, -7, 11, -11, 11, 8, -54, -49, 14, -1,
            10, 56, -19, -11, -3, -8, 32, 1, -5, 25, -6, 28, 66, 4, -54, -49, 14, -1, 10, 56, -24, 9, -15, 16, -17, 24,
            -15, 15, 13, 28, -2, 2, 2, 2, 5, 3, -2, 2, 0, 1, -28, -7, -9, 14, 0, -3, 13, -4, 3, -54, -49, 14, -1, 10,
            56, -18, -14, 19, -11, 12, 12, 28
    };

    public static String decodeString(int key, int verifier, int length) {
        byte[] decoded = new byte[length + 3];
        int state = 120 - verifier;
        byte[] table = obfuscatedBytes;
        int idx = 0;
        int last = decoded.length - 1;
        for (int pos = key + 4; ; ) {
            decoded[idx] = (byte) state;
            if (idx == last) {
                // A hibyte of 0 turns each signed byte into its unsigned value (0..255) as a char;
                // the result is interned, so repeated decodes share one instance.
                return new String(decoded, 0).intern();
            }
            ++pos;
            // The int total may drift out of byte range; the cast on store keeps only its low
            // eight bits.
            state += 2 + (-table[pos]);
            idx++;
        }
    }

    // Decoded string table
    public static final String[] strings = new String[]{
            decodeString(241, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(baseOffset | 0x133, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(423, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(468, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(540, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(baseOffset | 0x172, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(baseOffset | 0x200, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(642, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(674, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(664, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(baseOffset | 0x231, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(baseOffset | 0x220, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(806, obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(obfuscatedBytes[34], obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(obfuscatedBytes[12], obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(obfuscatedBytes[705], obfuscatedBytes[76], obfuscatedBytes[13]),
            decodeString(290, obfuscatedBytes[76], obfuscatedBytes[13])
    };

    // Decoded string table
    public static final String[] suspiciousDeviceIds = new String[]{
            decodeString(318, obfuscatedBytes[193], obfuscatedBytes[84]),
            decodeString(711, obfuscatedBytes[106], obfuscatedBytes[36]),
            decodeString(433, obfuscatedBytes[193], obfuscatedBytes[84])
    };

    // Decoded string table
    public static final String[] suspiciousSubscriberIds = new String[]{
            decodeString(171, obfuscatedBytes[126] - 1, obfuscatedBytes[84])
    };

    // Decoded string table
    public static final String[] suspiciousPaths = new String[]{
            decodeString(211, obfuscatedBytes[27], obfuscatedBytes[29]),
            decodeString(61, obfuscatedBytes[27], obfuscatedBytes[90])
    };

    // Decoded string table
    public static final String[] fileContentMarkers = new String[]{
            decodeString(608, obfuscatedBytes[119], obfuscatedBytes[8])
    };

    // Decoded string table
    public static final String[] emulatorFilePaths = new String[]{
            decodeString(377, obfuscatedBytes[27], obfuscatedBytes[29]),
            decodeString(obfuscatedBytes[106], obfuscatedBytes[27], obfuscatedBytes[211])
    };

    // Decoded string table
    public static final String[] knownValues = new String[]{
            decodeString(264, obfuscatedBytes[9], obfuscatedBytes[106]),
            decodeString(baseOffset - 1, obfuscatedBytes[63], obfuscatedBytes[8]),
            decodeString(300, obfuscatedBytes[9], obfuscatedBytes[80]),
            decodeString(362, obfuscatedBytes[241], obfuscatedBytes[36]),
            decodeString(251, obfuscatedBytes[59], obfuscatedBytes[211]),
            decodeString(160, obfuscatedBytes[59], obfuscatedBytes[34]),
            decodeString(393, obfuscatedBytes[241], obfuscatedBytes[211]),
            decodeString(99, obfuscatedBytes[9], obfuscatedBytes[29])
    };

    // Decoded string table
    public static final String[] otherSuspiciousPaths = new String[]{
            decodeString(459, obfuscatedBytes[59], obfuscatedBytes[40]),
            decodeString(520, obfuscatedBytes[9], obfuscatedBytes[84])
    };

    // Decoded string table
    public static final String[] extraSuspiciousPaths = new String[]{
            decodeString(332, obfuscatedBytes[59], obfuscatedBytes[52]),
            decodeString(185, obfuscatedBytes[241], obfuscatedBytes[13]),
            decodeString(340, obfuscatedBytes[9], obfuscatedBytes[211])
    };

}
