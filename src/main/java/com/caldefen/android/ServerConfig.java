/*
 * Parses a JSON configuration string and spreads its contents into static state. An array of host
 * entries becomes a map from lower-cased host name to a list of address strings; that map is
 * published as EngineConfig.hostPins. About twenty string settings are copied into EngineConfig
 * fields, and EngineConfig.active is set to false. Every key name comes from decodeString reading
 * decodeTable. Each parse replaces hostMap, and getHostMap returns null until the first parse
 * runs. A missing required key throws JSONException partway through, leaving EngineConfig partly
 * updated.
 */
package com.caldefen.android;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerConfig extends JSONObject {

    /**
     * Raw Hashtable from host string to a List of address strings. It is shared static state,
     * replaced by every parse, and the same object is handed to EngineConfig.hostPins.
     */
    public static Hashtable hostMap;

    /**
     * Read only by decodeString, but its entries are also indexed throughout parse as numeric
     * arguments, so editing one entry can change many unrelated keys.
     */
    public static final byte[] decodeTable = {94, 95, -45, -42, -75, -7, -8, 3, 77, -78, -5, -2, 2, -12, 3, -20, 4, 27, -38, 10, -13, 9, -13, 6, 5, 34, -49, -2, 2, 1, 4, 0, -21, 9, -8, -1, 38, -37, -5, 5, -16, 40, -39, 27, -38, 14, -16, -3, 9, -8, -1, 9, -13, 6, 5, 16, -34, 5, 29, -30, -12, 4, 10, -21, 15, -7, -11, 1, -9, 12, -15, 12, -19, 12, -8, 10, 17, -23, -6, 6, 23, -31, -6, 2, -13, -8, 10, 31, -37, -7, 11, -13, 29, -26, -16, -2, 16, -8, 0, -9, -6, -3, -5, -7, 5, 0, -15, 0, -4, 7, -7, -8, -8, 10, 36, -49, -2, 2, 1, 4, 0, -21, 9, -8, -1, 38, -37, -5, 5, -16, 40, -39, 27, -38, 14, -16, -3, 9, -8, -1, -37, -2, 2, -12, 3, 78, -67, -13, -8, 11, 2, -5, -23, 87, -69, -14, -1, -8, 17, -10, -7, -7, 81, -8, 10, 32, -43, 11, -3, -12, 5, 23, -37, 10, 0, -21, 9, -8, -1, 25, -20, -17, -2, 9, -7, 5, -14, -8, 10, 30, -32, -12, 39, -33, -11, 9, -4, 1, -21, 17, 12, -40, 9, 9, 30, -39, 1, 0, -10, 32, -39, -8, 13, -15, -6, 19, -13, -37, -2, 2, -12, 3, 78, -70, -13, 8, -16, 3, 69, -79, 82, -69, -14, -1, -8, 17, -10, -7, -7, 81, -21, 2, 13, -15, 2, 11, -13, 74, -72, -11, -5, 3, 49, 24, -20, 4, 30, -25, -21, 2, 0, -5, 0, -3, 34, -30, 9, -26, 4, -3, 3, -5, 11, 34, -47, 8, -16, 1, 4, 3, -9, -6, -3, 82, -72, -14, 1, 0, 75, -87, 1, 4, 48, 24, 9, -13, 6, 5, 30, -43, 11, -3, -12, 5, 23, -37, 10, 0, -21, 9, -8, -1, 25, -20, -17, -2, 9, -7, 5, -14, 9, -13, 6, 5, 15, -23, -6, 6, 23, -31, -6, 2, -13, -3, -3, 3, -22, 7, -10, 82, -82, -1, -5, -4, 82, -72, -14, 1, 0, 75, -87, 1, 4, 48, 24, -20, 4, 29, -30, 9, -13, 6, 5, 34, -45, 5, -15, -4, -2, -2, -2, -2, -2, -2, -2, -2, -2, 9, -13, 6, 5, 28, -32, -12, 39, -33, -11, 9, -4, -36, 1, 7, -5, -5, 5, -4, 1, -7, 3, 10, -14, 1, 74, -72, -14, 1, 0, 75, -87, 1, 4, 48, 24, -2, 5, -9, -14, -2, 2, -5, 55, 9, -2, 9, -13, 6, 5, 29, -37, -7, 11, -13, 29, -26, -16, -2, 16, -8, 0, 4, -22, 61, 24, -8, 10, 32, -53, 6, 5, -11, -9, 51, -31, -21, 13, -1, -5, -4, 82, -72, -14, 1, 0, 75, -87, 1, 4, 48, 24, -8, 10, 18, -34, 5, 29, -30, -12, 4, 10, -21, 15, -7, 7, -72, -11, -5, 80, 9, -13, 6, 5, 30, -53, 6, 5, -11, -9, 51, -31, -21, 13, 3, 10, 1, -21, 13, 32, -39, 1, 0, -10, 32, -39, -8, 13, -15, -6, 19, -13, 9, -13, 6, 5, 31, -39, -12, 16, -3, -12, 5, 9, -13, 6, 5, 19, -36, 1, 7, -5, -5, 5, 14, -29, 10, 1, -21, 13, -37, -2, -7, -7, 5, 69, -69, -4, -15, -4, 82, -10, -3, 1, -21, 12, -2, -4, -7, 5, 69, -85, 12, 0, -20, 1, 11, 0, -11, 1, -9, 12, -15, 12, -19, 12, 66, -50, -33, 1, 1, 4, -24, 87, -73, -7, -5, 11, -1, -13, 39, -46, -3, -11, 39, -19, -20, -3, 13, 41, 24, 9, -13, 6, 5, 18, -38, 10, -13, -8, 10, 21, -36, 1, 7, -5, -5, 5, 14, -29, 10, 1, -21, 13, -39, -1, -2, 9, -7, 5, 69};

    /**
     * Delegates to JSONObject parsing, so malformed text throws JSONException before any static
     * state is touched.
     */
    public ServerConfig(String jsonString) throws JSONException {
        super(jsonString);
    }

    public static ServerConfig parse(final String jsonString) throws JSONException {
        ServerConfig serverConfig = new ServerConfig(jsonString);
        // The host array is required; if it is missing, JSONException is thrown before hostMap is
        // replaced, so the previous map stays in place.
        JSONArray hosts = serverConfig.getJSONArray(decodeString(decodeTable[31], decodeTable[12], 408));
        // A fresh table on every call keeps hosts from an earlier parse from surviving. It is
        // assigned before the loop, so other code reading hostMap during the loop sees a partly
        // filled map.
        ServerConfig.hostMap = new Hashtable();
        for (int i = 0; i < hosts.length(); i++) {
            JSONObject host = hosts.getJSONObject(i);
            // Locale.ENGLISH makes the lower-casing independent of the device locale, so the same
            // input always gives the same map key.
            String url = host.getString(decodeString(decodeTable[31], decodeTable[212], decodeTable[0])).
                    toLowerCase(Locale.ENGLISH).intern();
            try {
                // Debug messages are still assembled here, but nothing writes them out.
                decodeString(decodeTable[7], -decodeTable[37], 384);
                decodeString(decodeTable[23], decodeTable[288], decodeTable[288] | 0x120);
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[29], decodeTable[19], 434)).append(url);
                // The URL is built from url unchanged when it starts with the decoded string;
                // otherwise that same string is prepended first.
                URL urlObj = url.startsWith(decodeString(decodeTable[16], decodeTable[212], 411)) ? new URL(
                        url) : new URL(decodeString(decodeTable[16], decodeTable[212], 411) + url);
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[90], decodeTable[212], 275)).append(urlObj.getHost());
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[90], decodeTable[24], 450)).append(urlObj.getPort());
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[215], decodeTable[76], 328)).append(urlObj.getDefaultPort());
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[64], decodeTable[24], 390)).append(urlObj.getProtocol());
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[90], decodeTable[55], 235)).append(urlObj.toExternalForm());
                decodeString(decodeTable[7], -decodeTable[37], 384);
                decodeString(decodeTable[23], decodeTable[288], decodeTable[288] | 0x120);
                // On success, the map key becomes only the host part of the parsed URL, so entries
                // that differ only in port or path share one key. If MalformedURLException is
                // thrown, url keeps the lower-cased text as read.
                url = urlObj.getHost().intern();
            } catch (MalformedURLException mue) {
                decodeString(decodeTable[7], -decodeTable[37], 384);
                decodeString(decodeTable[7], -decodeTable[37], 384);
            }
            // A repeated host appends its address to the existing list; for example, two entries
            // for one host give one key with a two-element list in array order.
            if (ServerConfig.hostMap.containsKey(url)) {
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(-decodeTable[15], decodeTable[606], 135)).append(url);
                List addrs = (List) ServerConfig.hostMap.get(url);
                // The address field is read with getString, so a missing one throws and aborts
                // parse. hostMap then holds the hosts added so far, and hostPins is not
                // reassigned.
                String addr = host.getString(decodeString(decodeTable[109], decodeTable[64], 97)).intern();
                addrs.add(addr);
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[21], decodeTable[451] + 1, 542)).append(addr)
                        .append(decodeString(decodeTable[12], decodeTable[8] - 1, (decodeTable[8] - 1) | 0x191)).append(url);
            } else {
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(-decodeTable[15], decodeTable[606], 212)).append(url);
                // A host seen for the first time gets a one-element list, which later entries for
                // the same host extend.
                List list = new ArrayList();
                String entry = host.getString(decodeString(decodeTable[109], decodeTable[64], 97)).intern();
                list.add(entry);
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[21], decodeTable[451] + 1, 542)).append(entry)
                        .append(decodeString(decodeTable[12], decodeTable[8] - 1, (decodeTable[8] - 1) | 0x191)).append(url);
                ServerConfig.hostMap.put(url, list);
                decodeString(decodeTable[7], -decodeTable[37], 384);
                new StringBuilder().append(decodeString(decodeTable[16], -decodeTable[37], 626)).append(url)
                        .append(decodeString(decodeTable[225], -decodeTable[568], decodeTable[35]));
            }
        }
        // This is a reference to the same Hashtable, so later changes to hostMap's contents are
        // visible through EngineConfig.hostPins.
        EngineConfig.hostPins = ServerConfig.hostMap;
        // isNull is true both for a missing key and for an explicit JSON null; in either case
        // hostSecret keeps whatever value it had before.
        if (!serverConfig.isNull(decodeString(decodeTable[24], decodeTable[471], decodeTable[441]))) {
            EngineConfig.hostSecret = serverConfig.getString(decodeString(decodeTable[24], decodeTable[471], decodeTable[441])).intern();
            decodeString(decodeTable[7], -decodeTable[37], 384);
            new StringBuilder().append(decodeString(-decodeTable[598], decodeTable[76], 554)).append(EngineConfig.hostSecret);
        }
        // From here on each key is required. The first missing one throws, leaving the fields
        // above it overwritten and the ones below it with their old values.
        EngineConfig.sessionToken = serverConfig.getString(decodeString(decodeTable[19], decodeTable[225], 464)).
                intern();
        EngineConfig.sdkVersion = serverConfig.getString(decodeString(decodeTable[21], decodeTable[225], 438)).
                intern();
        EngineConfig.hostName = serverConfig.getString(decodeString(decodeTable[109], decodeTable[225], 182)).intern();
        EngineConfig.deviceId = serverConfig.getString(decodeString(decodeTable[225], decodeTable[225], decodeTable[228])).
                intern();
        EngineConfig.hostId = serverConfig.getString(decodeString(decodeTable[29], decodeTable[215], 350)).intern();
        EngineConfig.hostKey = serverConfig.getString(decodeString(decodeTable[7], decodeTable[215], decodeTable[19])).
                intern();
        EngineConfig.hostAgent = serverConfig.getString(decodeString(decodeTable[7], decodeTable[215], 249)).intern();

        EngineConfig.nonce = serverConfig.getString(decodeString(decodeTable[179], decodeTable[225], decodeTable[225] | 0x63)).
                intern();
        EngineConfig.localeName = serverConfig.getString(decodeString(decodeTable[618], decodeTable[225],
                                                                      decodeTable[225] | 0x96)).intern();
        EngineConfig.origin = serverConfig.getString(decodeString(decodeTable[69], decodeTable[225], 611)).intern();
        EngineConfig.deviceModel = serverConfig.getString(decodeString(decodeTable[90], decodeTable[225],
                                                                       decodeTable[486])).intern();
        // Same pattern as the fields above: each getString result is interned before being stored
        // in its EngineConfig static.
        EngineConfig.serverUrl = serverConfig.getString(decodeString(decodeTable[23], decodeTable[29], 354)).
                intern();
        EngineConfig.packageName = serverConfig.getString(decodeString(decodeTable[17], decodeTable[29],
                                                                       decodeTable[55])).intern();
        EngineConfig.licenseKey = serverConfig.getString(decodeString(decodeTable[225], decodeTable[29], 514)).
                intern();
        EngineConfig.hashSalt = serverConfig.getString(decodeString(decodeTable[80], decodeTable[29],
                                                                    decodeTable[29] | 0x120)).intern();
        EngineConfig.signature = serverConfig.getString(decodeString(decodeTable[90], decodeTable[29], 482)).
                intern();
        EngineConfig.appVersion = serverConfig.getString(decodeString(decodeTable[21], decodeTable[29], 372)).
                intern();
        EngineConfig.osVersion = serverConfig.getString(decodeString(decodeTable[45], decodeTable[29],
                                                                     decodeTable[29] | 524)).intern();
        EngineConfig.regionCode = serverConfig.getString(decodeString(decodeTable[24], decodeTable[29],
                                                                      decodeTable[29] | 602)).intern();
        EngineConfig.userAgent = serverConfig.getString(decodeString(decodeTable[212], decodeTable[29], 418)).
                intern();
        EngineConfig.brand = serverConfig.getString(decodeString(decodeTable[69], decodeTable[29], -decodeTable[598])).
                intern();
        EngineConfig.model = serverConfig.getString(decodeString(decodeTable[19], decodeTable[29], decodeTable[29] | 314)).
                intern();
        // These three keys are optional; has checks only for the key's presence, and when a key is
        // absent its pending field keeps its previous value.
        if (serverConfig.has(decodeString(decodeTable[76], decodeTable[29], decodeTable[29] | 254))) {
            EngineConfig.pendingToken = serverConfig.getString(decodeString(decodeTable[76], decodeTable[29],
                                                                            decodeTable[29] | 254)).
                    intern();
        }
        if (serverConfig.has(decodeString(decodeTable[76], decodeTable[76], 192))) {
            EngineConfig.pendingNonce = serverConfig.getString(decodeString(decodeTable[76], decodeTable[76], 192)).
                    intern();
        }
        if (serverConfig.has(decodeString(decodeTable[64], decodeTable[31], decodeTable[31] | 496))) {
            EngineConfig.pendingSecret = serverConfig.getString(decodeString(decodeTable[64], decodeTable[31],
                                                                             decodeTable[31] | 496)).
                    intern();
        }
        // Reached only when every required key was present, so active is reset only after a
        // complete load.
        EngineConfig.active = false;
        return serverConfig;
    }

    /**
     * Returns the live shared table itself, not a copy, or null if parse has never run.
     */
    public static Hashtable getHostMap() {
        return hostMap;
    }

    /**
     * Despite the parameter names, id sets the output size (id + 4 characters), length sets the
     * first character (117 - length), and offset picks where the table read begins (index offset +
     * 5). For example, id 0 yields four characters from entries offset + 5 through offset + 7.
     * Results are interned.
     */
    public static String decodeString(final int id, final int length, final int offset) {
        // Each following character is the previous one minus the next table entry minus two
        final byte[] table = decodeTable;
        int chrVal = 117 - length;

        int chrIdx = offset + 4;
        final byte[] bytes = new byte[id + 4];
        int maxIdx = bytes.length - 1;
        for (int n = 0; ; n++) {
            bytes[n] = (byte) chrVal;
            if (n == maxIdx) break;
            chrVal -= table[++chrIdx] + 2;
        }
        return new String(bytes, 0).
                intern();
    }
}
