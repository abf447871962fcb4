/*
 * Flags device-admin components that are active on the device but are not among the broadcast
 * receivers resolved for one decoded intent action. detect gets DevicePolicyManager from the
 * context and reads its active admins. It calls getBroadcastReceivers for the declared set and
 * adds one ThreatSignature, parsed from a decoded JSON string, for each active admin missing from
 * that set. Every string in the class is rebuilt by decode from running deltas in ENCODED, and the
 * mutable static decodeKey feeds some of decode's arguments.
 */
package com.caldefen.android;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

public final class DeviceAdminDetector implements ThreatDetector2 {
    /**
     * Shared source bytes for every decode call in this class; each string is a consecutive run of
     * deltas, so changing one byte alters every string whose run covers it.
     */
    public static final byte[] ENCODED = {101, 91, -7, -92, -3, 10, 1, -84, 79, -9, -70, 73, 5, 5, 1, -19, 11, 0, -7, -1, -68,
            68, 1, 17, -13, -6, 2, -69, 65, 3, 9, -4, 5, -78, 65, 15, 0, -4, -3, -6, -2, 19, -11, 6, -1, -52, 13, -10,
            14, -3, -6, -5, -54, 51, 15, 0, -66, 51, 2, 17, -11, 6, -1, -64, 22, 1, 17, -13, -6, 2, 26, -30, 3, 9, -4,
            5, 17, -26, 9, -13, 1, 10, -7, -1, 33, -5, 0, 1, 9, -42, 33, 17, -13, -6, 2, -36, 35, 9, -4, 5, -78, 84,
            -12, 10, -13, -4, 19, -84, 70, 9, 6, -7, -10, -67, -16, -2, 13, -78, 76, -7, 17, -17, 7, -76, 19, 7, -26,
            40, 33, -5, 0, 1, 9, -42, 33, 17, -13, -6, 2, -36, 35, 9, -4, 5, -43, 37, -3, -2, 8, 1, 17, -13, -6, 2, -6,
            17, -1, -3, -3, -6, 22, 1, -5, 0, 1, 9, -78, 68, 1, 17, -13, -6, 2, -69, 65, 3, 9, -4, 5, -78, 65, 15, 0,
            -4, -3, -6, -2, 19, -11, 6, -1, -52, -25, -19, 40, 33, -5, 0, 1, 9, -42, 33, 17, -13, -6, 2, -36, 35, 9, -4,
            5, -78, 67, 5, -3, -2, 8, -75, 68, 17, -3, -17, 19, -11, 6, -1, -51, -27, -3, 10, 1, -84, 79, -9, -70, 65,
            2, 17, -11, 13, -17, -69, 68, 1, 17, -13, -6, 2, -69, 65, 3, 9, -4, 5, -78, 65, 15, 0, -4, -3, -6, -2, 19,
            -11, 6, -1, -52, 33, -5, 0, 1, 9, -42, 33, 17, -13, -6, 2, -36, 35, 9, -4, 5, -43, 37, -3, -2, 8};

    public final Context context;

    public DeviceAdminDetector(Context context) {
        this.context = context;
    }

    @Override
    public List<ThreatSignature> detect(){
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(110, -ENCODED[144], ENCODED[64] + 1), true);
        List<ThreatSignature> threats = new ArrayList<>();

        // The decoded value is the key passed to getSystemService; the cast throws
        // ClassCastException if the returned service is not a DevicePolicyManager.
        DevicePolicyManager devicePolicyManager = (DevicePolicyManager) context.getSystemService(decode(decodeKey - 3, 28, ENCODED[17]));

        /* 1. get all active device admin */
        List<ComponentName> activeAdmins = devicePolicyManager.getActiveAdmins();

        /* 2. get all device admin declared as broadcastReceiver */
        List<ComponentName> declaredAdmins = getBroadcastReceivers(context);
        /* 3. compare the diff of the list */
        decode(263, ENCODED[17], ENCODED[30]);
        new StringBuilder().append(decode(224, -ENCODED[95], -ENCODED[227])).append(activeAdmins);
        decode(263, ENCODED[17], ENCODED[30]);
        new StringBuilder().append(decode(ENCODED[17], -ENCODED[95], -ENCODED[71])).append(declaredAdmins);
        // getActiveAdmins returns null rather than an empty list when no admin is active, and in
        // that case no threat is added.
        if (activeAdmins != null) {
            for (ComponentName admin : activeAdmins) {
                // ComponentName equality compares both package and class name. Example: active
                // admins A and B with only A resolved as a receiver gives one threat, for B.
                if (!declaredAdmins.contains(admin)) {
                    decode(263, ENCODED[17], ENCODED[30]);
                    new StringBuilder().append(decode(decodeKey | 9, ENCODED[84] - 1, ENCODED[41])).append(admin.getPackageName());
                    decode(263, ENCODED[17], ENCODED[30]);
                    decode(ENCODED[8] + 1, ENCODED[17], ENCODED[17] | 0x12);
                    // Each mismatched admin adds its own entry parsed from the same decoded JSON,
                    // so three unmatched admins yield three entries.
                    threats.add(ThreatSignature.fromJson(decode(263, ENCODED[17], ENCODED[30])));
                }
            }
        }
        decode(decodeKey | 0x28, -ENCODED[31], 24);
        return threats;
    }

    /**
     * Builds one ComponentName per receiver that resolves for the decoded action, with no data URI
     * and flags 0; an empty query result gives an empty list, which makes every active admin count
     * as undeclared.
     */
    public static ArrayList<ComponentName> getBroadcastReceivers(Context context) {
        ArrayList<ComponentName> components = new ArrayList<>();
        Intent intent = new Intent(decode(-ENCODED[89], -ENCODED[192], ENCODED[70]), null);
        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> infoList = manager.queryBroadcastReceivers(intent, 0);

        for (ResolveInfo resolveInfo : infoList) {
            ActivityInfo activityInfo = resolveInfo.activityInfo;
            // For broadcast receivers ResolveInfo fills activityInfo with the receiver's details;
            // its name is the receiver class, paired here with the owning package.
            components.add(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
        }
        return components;
    }

    /**
     * Decodes a string stored as running deltas in {@link #ENCODED}.
     */
    public static String decode(int index, int value, int length) {
        // Starts from value + 72 and reads deltas from ENCODED[index + 4] on; each later byte is
        // the previous one plus the next delta, kept to its low 8 bits by the byte cast. Example:
        // length -10 gives 3 bytes: s = value + 72, then s + ENCODED[index + 4], then that plus
        // ENCODED[index + 5].
        int current = value + 72;
        byte[] data = ENCODED;
        int position = index + 4;
        int size = length + 13;
        // length + 13 must be at least 1: a negative size throws NegativeArraySizeException and
        // size 0 fails on the first write.
        byte[] out = new byte[size];
        int last = size - 1;
        int count = 0;
        while (true) {
            out[count] = (byte) current;
            if (count == last) {
                // String(byte[], int) with high byte 0 maps each byte to the char with the same
                // unsigned value (0 to 255); intern returns the canonical instance, so equal
                // results are the same object.
                return new String(out, 0).intern();
            }
            count++;
            byte delta = data[position];
            position++;
            current += delta;
        }
    }

    /**
     * Mutable static combined with constants to form some decode arguments, so changing it changes
     * which strings those calls produce.
     */
    public static int decodeKey = 0x94;
}
