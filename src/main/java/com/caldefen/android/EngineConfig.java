/*
 * Holds process-wide configuration and device, host and session state in public static fields that
 * any code can read and write. A static initializer fills several fields through decode, which
 * rebuilds strings from encodedTable, and discards two other decoded results. clearState later
 * nulls most of these fields, empties hostPins and gives pendingOwner a new decoded value. Because
 * every field is static, one clearState call changes what every reader in the process sees.
 */
package com.caldefen.android;

import android.content.Context;
import android.os.Build;

import java.util.Hashtable;

import org.json.JSONObject;

public final class EngineConfig {

    /**
     * Signed per-character differences read by decode. The initializer and clearState pass entries
     * of this table as decode arguments, so editing, inserting or reordering entries changes every
     * derived string.
     */
    public static final byte[] encodedTable = {65, -41, -41, -20, -45, 0, 3, -3, 82, -69, -9, 11, -12, -6, 7, -6, 15, -13, 13, 1, 56, 12, -84, 12, -1, -10, 83, -65, -15, 0, 4, 3, 6, 2, -19, 11, -6, 1, 78, -87, 14, -3, 0, 76, -78, -1, -8, 87, -81, -4, 12, -11, 70, -1, -6, -23, -19, 4, 6, -36, 12, -11, 4, -6, -47, 51, -4, 6, -50, 6, -10, 10, -8, 8, -3, 5, -11, -7, 14, 1, 0, -2};

    public static int counter;
    /**
     * ANDed with constants in the static initializer to form decode arguments, for example 88 & 52
     * = 16 and 88 & 62 = 24.
     */
    public static int mask = 88;
    public static boolean initialized = false;
    /**
     * Read once at class load; clearState leaves it as is.
     */
    public static String osVersion = Build.VERSION.RELEASE;
    public static String cachedPackageName = null;
    public static Context appContext = null;
    public static SecureLogger listener = null;
    public static String platformTag;

    public static String fingerprint;
    public static String sdkVersion;
    public static String owner = null;
    public static String hostAgent = null;
    public static String hostId = null;
    public static String hostKey = null;
    public static String hostSecret = null;
    public static String deviceModel = null;
    public static String localeName = null;
    /**
     * clearState empties this table before dropping the reference, so any other holder of the same
     * table also sees it empty.
     */
    public static Hashtable hostPins = null;
    public static String pendingOwner = null;
    public static String pendingNonce;
    public static String pendingKey;
    public static String pendingLabel;
    public static String brand = null;
    public static String packageName = null;
    public static String nonce = null;
    public static byte[] publicKey = null;
    public static byte[] secureBlob = null;
    public static boolean ready = false;
    public static String regionCode = null;
    public static String sessionToken = null;
    public static boolean active = false;
    public static int stateCode;
    public static int statusCode;
    public static String model = null;
    public static String deviceId = null;
    public static String userAgent = null;
    public static String token = null;
    public static JSONObject jsonState = null;
    public static JSONObject jsonConfig = null;
    public static String licenseKey = null;
    public static String localeId = null;
    public static String signature = null;
    public static String osRelease = null;
    public static String appVersion = null;
    public static String hashSalt = null;
    public static String serverUrl = null;
    public static String hostName = null;
    public static String origin = null;
    /** Base URL of the threat-intelligence server for reads (profile, signature, firmware). */
    public static String cacheKey = null;
    /** Customer id reported with the device information. */
    public static int cacheLimit;
    public static String clientId = null;
    public static String clientSecret = null;
    public static String pendingToken = null;
    public static String pendingSecret = null;
    /** Button text of dialogs whose dismissal is not reported. */
    public static String suppressDismissText = null;

    static {
        // With i = 16 this call builds 50 - 43 = 7 characters, reading differences from
        // encodedTable[63] onward.
        int i = (mask & 52);
        fingerprint = decode(43, i, i | 38);
        // encodedTable[71] is 10 and -encodedTable[68] is 50, so this also gives 7 characters,
        // read from index 69.
        platformTag = decode(43, encodedTable[71], -encodedTable[68]);
        // decoded but not kept
        decode(-encodedTable[64], 26, 53);
        int i2 = mask & 62;
        // i2 is 24 here, so hostAgent gets 50 - 46 = 4 characters, read from index 55.
        hostAgent = decode(46, i2, i2);
        hostId = decode(48, 17, -encodedTable[55]);
        hostKey = decode(46, -encodedTable[3], (-encodedTable[3]) + 1);
        // Starts as an empty string rather than null; clearState later sets it to null.
        hostSecret = "";
        // decoded but not kept
        decode(encodedTable[5], encodedTable[5] | 75, 33);
        // This result is also dropped, so the only lasting effect is the interned string.
        decode(46, encodedTable[5], encodedTable[5] | 53);
        pendingOwner = decode(-encodedTable[4], encodedTable[30], encodedTable[5]);
        // pendingNonce and pendingKey get identical arguments, and decode interns its result, so
        // both refer to the same String instance.
        pendingNonce = decode(48, 21, 48);
        pendingKey = decode(48, 21, 48);
        pendingLabel = "";
        ready = false;
        active = false;
    }

    /**
     * Resets host, key, device, locale and JSON configuration fields. fingerprint, platformTag,
     * osVersion, counter, mask, initialized, stateCode, statusCode, jsonState, token and
     * pendingNonce are left untouched.
     */
    public static final void clearState() {
        cachedPackageName = null;
        appContext = null;



        hostAgent = null;
        hostId = null;
        hostKey = null;
        hostSecret = null;

        // hostPins starts as null and is set to null again below, so the check keeps a first or
        // repeated call from throwing.
        if (hostPins != null) {
            hostPins.clear();
        }
        hostPins = null;
        owner = null;


        publicKey = null;
        secureBlob = null;


        localeName = null;
        sdkVersion = null;


        hostName = null;
        origin = null;


        sessionToken = null;
        deviceId = null;


        jsonConfig = null;
        serverUrl = null;
        licenseKey = null;
        hashSalt = null;
        signature = null;
        appVersion = null;
        osRelease = null;
        regionCode = null;

        brand = null;
        model = null;


        // Here 50 - 49 gives a length of 1, so decode returns after storing only 102 - 54 and
        // reads no table entry. pendingOwner becomes a one-character string, not null.
        pendingOwner = decode(49, encodedTable[43] - 1, 54);
        pendingKey = null;
        pendingLabel = "";
    }

    /**
     * The result has 50 - i characters. The first character code is 102 - i3, and each following
     * code is the previous one minus the next table entry, starting at index 79 - i2. i must stay
     * below 50: 50 gives an empty array that the first store overruns, and a larger value gives a
     * negative size. The last index read, 79 - i2 + (48 - i), must fall inside the table.
     */
    public static String decode(int i, int i2, int i3) {
        int i4 = 79 - i2;
        int i5 = 102 - i3;
        int i6 = 50 - i;
        byte[] bArr2 = encodedTable;
        byte[] bArr3 = new byte[i6];
        int i7 = i6 - 1;
        int i8 = 0;
        while (true) {
            bArr3[i8] = (byte) i5;
            if (i8 == i7) {
                // String(byte[], int hibyte) with hibyte 0 maps each byte to the char (b & 0xff).
                // interning makes equal results share one instance.
                return new String(bArr3, 0).intern();
            }
            // The running int is not bounded, but the cast above keeps only its low 8 bits.
            i5 -= bArr2[i4];
            i8++;
            i4++;
        }
    }
}
