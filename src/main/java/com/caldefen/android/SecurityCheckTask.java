/*
 * Reacts to the phases of a VGuardImpl security check, logging each under the troubleshooting id.
 * onStart stores a SecurePreferences entry, gathers the device info, turns it into a description,
 * builds the device hash JSON from both and posts it. onProgress reports threats with the appId,
 * token and the two lists given at construction, together with the progress value. onFinish
 * restarts the engine through startWithClientInfo with the current AppInfo.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.secure.preference.SecurePreferences;

import java.util.List;

public final class SecurityCheckTask implements SecureEventListener {

    public static final byte[] decodeTable = {16, -22, -41, 85, 11, -3, -64, 71, -74, 61, -7, 19, -76, 71, -74, 57, 13, -21, 16,
            -15, -55, 68, -15, 8, -11, -6, 4, 0, 16, -14, -7, 1, -7, 9, 4, -9, 8, -17, 19, 1, -19, -1, 1, 13, -1, -21,
            16, 1, -14, 0, -8, 20, -20, 5, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65,
            3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -21, -5, -52, 78, -2,
            -29, 18, 11, 3, -17, 13, 0, -49, 32, 16, -14, -7, 1, -29, 36, -9, 8, -29, 37, -12, -12, 5, -12, -12, 4, 9,
            -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74, 65, 3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15,
            37, -12, -12, -33, 36, -4, -3, 7, -21, -5, -52, 78, -2, -29, 18, 11, 3, -17, 13, 0, -33, 19, 9, -14, -5, 18,
            -44, 36, -9, 8, -29, 37, -12, -12, 5, -12, -12, 4, 9, -4, -2, -6, 9, -15, -70, 47, 30, 3, 0, -85, 85, -74,
            65, 3, -58, -27, 79, -2, 3, 0, -49, 28, 18, -20, -15, 37, -12, -12, -33, 36, -4, -3, 7, -21, -5, -52, 78,
            -2, -29, 18, 11, 3, -17, 13, 0, -52, 46, -1, -40, 36, -9, 8, -29, 37, -12, -12};
    public VGuardImpl service;
    public String appId;
    public String token;
    /**
     * Kept by reference and passed with otherEntries to reportThreats on every progress call.
     */
    public List entries;
    public List otherEntries;

    public SecurityCheckTask(VGuardImpl vguardimpl, String cds, String s1, List list, List list1) {
        service = vguardimpl;
        appId = cds;
        token = s1;
        entries = list;
        otherEntries = list1;
    }

    @Override
    public final void onProgress(int i) {
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(114, decodeTable[27], decodeTable[27]), true);
        VGuardImpl.reportThreats(service, appId, token, i, entries, otherEntries);
    }

    @Override
    public final void onFinish() {
        AppInfo appinfo = VGuardImpl.getAppInfo(service);
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(179, decodeTable[27], decodeTable[67]), true);
        VGuardImpl.startWithClientInfo(service, true, appinfo);
    }

    @Override
    public final void onStart() {
        EngineConfig.listener.log(VGuardImpl.getTroubleshootingIdStatic(), decodeString(-decodeTable[80], decodeTable[27], decodeTable[27]), true);
        // Both the key and the value are decoded here, then stored through the SecurePreferences
        // instance for EngineConfig.appContext.
        SecurePreferences.getInstance(EngineConfig.appContext).put(decodeString(decodeTable[41], decodeTable[23], -decodeTable[19]),
                decodeString(-decodeTable[80], -decodeTable[88], decodeTable[72]));
        // The order matters: describeDevice's output and the same DeviceInfo2 both feed
        // buildDeviceHashJson, whose result is what postDeviceInfo sends.
        DeviceInfo2 deviceinfo2 = VGuardImpl.getDeviceInfo(service);
        String s = VGuardImpl.describeDevice(service, deviceinfo2);
        String s1 = VGuardImpl.buildDeviceHashJson(service, s, deviceinfo2);
        VGuardImpl.postDeviceInfo(service, true, s1);
    }

    /**
     * Builds 66 - k bytes. The first is 115 - 2*j, and each next byte adds decodeTable at the next
     * index, starting at i + 5, plus 1; the result is interned. For example, i = 114 with k = 4
     * makes 62 bytes from entries 119 to 179.
     */
    public static String decodeString(int i, int j, int k) {
        int v = 115 - j * 2;
        int l = 66 - k;
        int seed = i + 4;
        byte chars[] = new byte[l];
        int n = 0;
        while (true) {
            chars[n++] = (byte) v;
            if (n == chars.length) {
                break;
            }
            v = v + decodeTable[++seed] + 1;
        }
        return new String(chars, 0).intern();
    }
}
