/*
 * Reports installed applications that match threat data read from a JSON configuration, and adds
 * the findings of an input method scanner and a process scanner. The constructor parses the
 * configuration into two lists: labelled signatures, which hit when their label names an installed
 * package, and component rules, which hit when a listed package declares a matching service or
 * receiver. detect works in stages: signature hits first, then the two sub-scanners' results, then
 * a pass over every installed package named by some rule, using matchComponents. Packages for
 * which isFromTrustedInstaller returns true are left out of the signature and component stages.
 * Key names and log text are rebuilt at run time by decode from encodedData.
 */
package com.caldefen.android;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Components which inspects application components to identify known threat
 * signatures.
 * <p>
 * The threat scanner evaluates service and receiver definitions
 * against threat rules to detect potentially malicious application behavior.
 */
public final class PackageThreatScanner implements ThreatDetector2 {
    /**
     * Public, static and not final, and several decode calls here pass it (or offset | n) as the
     * table position, so changing it changes every string those calls produce.
     */
    public static int offset = 164;
    /**
     * decode treats entries as differences: each output byte is the previous one minus an entry
     * plus 1, so editing one entry shifts every later byte of that string.
     */
    public static final byte[] encodedData = {93, -115, 69, 10, -3, 20, -15, 4, -18, 20, 12, -12, 13, -8, -2, 6, 5, -4, 8, 72,
            -67, 0, 1, -10, 12, -12, 83, -64, -12, 14, -10, -12, 7, 11, -9, 70, 1, 1, -4, 4, 3, -7, 3, -4, 8, 72, -83,
            3, 4, 6, 10, -12, -4, 3, 4, 6, 10, -12, 79, -82, -2, 20, 68, -69, -8, -5, 8, 11, 13, -9, 14, 5, -18, 22, -3,
            -8, 12, -17, 1, 6, 5, -11, -4, 4, 3, -7, 3, -4, 8, 72, -82, 4, -8, 3, 23, -16, 14, -3, 20, -2, 20, -15, -19,
            -10, -10, 23, -16, 14, 35, -36, 4, 3, -7, -11, 3, 64, -50, -12, 11, -13, 4, 7, 6, 55, -71, 18, -8, 11, -4,
            -4, 8, 3, 4, 6, 10, -12, 4, -8, 3, 23, -16, 14, 44, 27, -1, 3, 4, 12, 3, -16, 16, 2, 69, -83, 3, 4, 6, 10,
            -12, 79, -79, 16, -1, -7, 11, -5, 3, 44, 27, 17, 3, -12, 79, -75, 8, -16, 18, -6, 77, -16, -8, 27, -44, -19,
            -10, -10, 23, -16, 14, 35, -36, 4, 3, -7, 14, -11, 9, 28, 18, -44, -19, -10, -10, 23, -16, 14, 70, -66, -4,
            4, 3, -7, 76, -67, -16, 4, 18, -18, 12, -5, 2, 52, 28, 3, 4, 6, 10, -12, -4, 11, 3, -6, 14, -18, 0, 4, 14,
            3, 4, 6, 10, -12, 79, -81, -3, 20, 68, -69, -8, -5, 8, 11, 13, -9, 14, 5, -18, 22, -9, -4, 9, -8, 4, -8, 3,
            23, -16, 14, -17, 1, 5, 13, -5, 9, -18, 16, 2, 69, -83, 3, 4, 6, 10, -12, 53, 27, 16, -1, -7, 11, -5, 3, 70,
            -64, -17, 1, 5, 13, -5, 9, -18, 16, 2, 69, -86, 15, -10, 13, 73, -83, 3, 4, 6, 10, -12, 78, 2, -49, -34, 8,
            79, -72, -4, 66, -54, 0, -10, -3, 13, 73, -83, 16, -13, 0, 2, 83, 3, 4, 6, 10, -12, -4, 58, 27, -2, 20, 13,
            -9, 14, 5, -18, 22, -14, 14, -11, 9, 3, -14, 44, -36, -4, 0, 20, -10, 1, 8, -12, 35, -16, -1, -7, 11, -5, 3,
            24, -18, -11, 9, 70, -70, -7, -4, 85, -68, -12, 1, 4, -2, 83, 13, -9, 14, 5, -18, 22, -16, 16, -1, -7, 11,
            -5, 3};
    /**
     * Used for the presence test, the installed-package list and the per-package component lookup.
     */
    public PackageManager packageManager;
    public ArrayList componentRules;
    /**
     * Union of the names lists of all component rules; it stays null until every component rule
     * has parsed, and while null detect matches no components.
     */
    public HashSet rulePackageNames;
    public InputMethodDetector inputMethodScanner;
    /**
     * Set to the same context PackageManager as packageManager; only isFromTrustedInstaller reads
     * it, and if it is null that method returns false.
     */
    public PackageManager installerPackageManager;
    public ProcessScanner processScanner;
    /**
     * Signatures whose label is used as a package name by detect.
     */
    public ArrayList scanTargets;

    /**
     * Returns true only when EngineConfig.pendingToken equals one decoded value and the installer
     * recorded for pkg equals another; with a null token, a null manager, a failed lookup or any
     * other installer, the result is false.
     */
    private boolean isFromTrustedInstaller(String pkg) {
        if (EngineConfig.pendingToken != null && EngineConfig.pendingToken.equals(decode(encodedData[21], offset, -encodedData[20]))) {
            if (this.installerPackageManager == null) {
                return false;
            } else {
                String installerPackage = null;
                try {
                    // An exception here is logged with its message through EngineConfig.listener
                    // and leaves installerPackage null, so the method falls through to false.
                    installerPackage = this.installerPackageManager.getInstallerPackageName(pkg);
                } catch (Exception ex) {
                    EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(33, 351, encodedData[12]) + ex.getMessage(), false);
                }
                if (installerPackage != null && installerPackage.equals(decode(encodedData[125], 108, encodedData[169]))) {
                    return true;
                }
                return false;
            }
        } else {
            return false;
        }
    }
    /**
     * parseConfig catches its own JSONException, so a bad configuration still yields a scanner,
     * just with fewer or no rules; the sub-scanners are built afterwards regardless.
     */
    public PackageThreatScanner(Context context, JSONObject config) {
        this.packageManager = context.getPackageManager();
        this.installerPackageManager = context.getPackageManager();
        this.parseConfig(config);
        this.inputMethodScanner = new InputMethodDetector(context);
        this.processScanner = new ProcessScanner(context);
    }
    @Override
    public final List detect() {
        EngineConfig.listener.log(EngineConfig.cachedPackageName, decode(encodedData[374] + 1, offset, encodedData[22]), true);
        ArrayList hits = new ArrayList();
        decode(encodedData[33], 97, 39);
        decode(encodedData[305], encodedData[178], encodedData[169]);

        // A signature is a hit when isInstalled finds its label and isFromTrustedInstaller rejects
        // it; the signature object itself is added, with no copy.
        Iterator iterator = this.scanTargets.iterator();
        while (iterator.hasNext()) {
            ThreatSignatureWithLabel signature = (ThreatSignatureWithLabel) iterator.next();
            if (isInstalled(signature.label) && !isFromTrustedInstaller(signature.label)) {
                hits.add(signature);
            }
        }

        // Input method results come before process results, and both come before any component
        // hits in the returned list.
        hits.addAll(this.inputMethodScanner.detect());
        hits.addAll(this.processScanner.detect());

        decode(encodedData[33], 97, 39);
        decode(encodedData[305], 33, encodedData[169]);
        // Flags 0 return entries without component arrays, so each candidate is fetched again
        // below with GET_RECEIVERS | GET_SERVICES.
        List packages = packageManager.getInstalledPackages(0);
        ArrayList receiverHits = new ArrayList();

        Iterator packageIterator = packages.iterator();
        while (packageIterator.hasNext()) {
            PackageInfo p = (PackageInfo) packageIterator.next();
            // The installer test runs before the null and membership tests, so the installer
            // lookup happens for every installed package even when no rule names it.
            if (!isFromTrustedInstaller(p.packageName) && this.rulePackageNames != null && this.rulePackageNames.contains(p.packageName)) {
                ServiceInfo[] services;
                ActivityInfo[] receivers;

                decode(encodedData[33], 97, 39);
                new StringBuilder().append(decode(encodedData[374] + 1, 139,
                                                            encodedData[22])).append(p.packageName);
                decode(encodedData[33], 97, 39);
                decode(encodedData[197], encodedData[16], encodedData[7]);
                try {
                    // A package removed between the listing and this call throws
                    // NameNotFoundException, which skips it without ending the scan.
                    PackageInfo packageDescription = packageManager.getPackageInfo(p.packageName,
                            PackageManager.GET_RECEIVERS | PackageManager.GET_SERVICES);
                    services = packageDescription.services;
                    receivers = packageDescription.receivers;

                    // These arrays are null when a package declares none, so a package that lacks
                    // both kinds is not matched at all.
                    if (services != null || receivers != null) {
                        List threats = matchComponents(p.packageName, services, receivers);
                        receiverHits.addAll(threats);
                    }
                } catch (PackageManager.NameNotFoundException ex) {
                    decode(encodedData[33], 97, 39);
                    decode(encodedData[33], 97, 39);
                }
            }
        }

        // Final order: signature hits, input method hits, process hits, then component hits, one
        // entry per rule that matched a package.
        List result = new ArrayList();
        result.addAll(hits);
        result.addAll(receiverHits);
        decode(encodedData[143] - 1, 192, 40);
        return result;
    }

    /**
     * Two passes: first every rule whose names contain packageName is collected in config order,
     * then each collected rule is kept if at least one service passes matchesKeyword or at least
     * one receiver passes matchesPattern. Example: services A and B, receivers null; A fails, B
     * passes, so hasServiceMatch is set and the rule is added once. A rule present twice in
     * componentRules is checked and can be added twice.
     */
    private ArrayList matchComponents(String packageName, ServiceInfo[] services, ActivityInfo[] receivers) {
        ArrayList results = new ArrayList();
        String msg = decode(encodedData[33], 97, 39);

        msg = new StringBuilder().append(decode(encodedData[32], 281, encodedData[7])).append(packageName).append(decode(encodedData[142] - 1, 288, encodedData[382] - 1)).toString();
        ArrayList matchedRules = new ArrayList();

        Iterator ruleIt = this.componentRules.iterator();
        while (ruleIt.hasNext()) {
            ThreatRule rule = (ThreatRule) ruleIt.next();
            if (rule.names.contains(packageName)) {
                matchedRules.add(rule);
            }
        }
        Iterator ruleItr = matchedRules.iterator();
        while (ruleItr.hasNext()) {
            ThreatRule rule = (ThreatRule) ruleItr.next();

            msg = decode(encodedData[33], 97, 39);

            msg = new StringBuilder().append(decode(encodedData[125], 263, -encodedData[102])).append(rule.description).toString();
            boolean hasServiceMatch = false;
            boolean hasReceiverMatch = false;
            // With neither array present, the rule is accepted without testing any component.
            if (services == null && receivers == null) {
                results.add(rule);
            } else {
                int i;
                String name;
                if (services != null) {
                    msg = decode(encodedData[33], 97, 39);
                    msg = decode(encodedData[151], encodedData[151] | 337, encodedData[22]);
                    for (i = 0; i < services.length; i += 1) {
                        msg = decode(encodedData[33], 97, 39);
                        name = services[i].name;
                        // Services go through matchesKeyword while receivers below go through
                        // matchesPattern; the break stops at the first matching service, since one
                        // is enough.
                        if (rule.matchesKeyword(services[i].name)) {
                            msg = decode(encodedData[33], 97, 39);
                            msg = decode(encodedData[305], 48, encodedData[21]);
                            hasServiceMatch = true;
                            break;
                        }
                    }
                }

                if (receivers != null) {
                    msg = decode(encodedData[33], 97, 39);
                    msg = decode(encodedData[151], encodedData[0] - 1, encodedData[151]);
                    for (i = 0; i < receivers.length; i += 1) {
                        msg = decode(encodedData[33], 97, 39);
                        name = receivers[i].name;
                        // Receivers are checked even when a service already matched, but the rule
                        // is still added only once below.
                        if (rule.matchesPattern(receivers[i].name)) {
                            msg = decode(encodedData[33], 97, 39);
                            msg = decode(encodedData[305], 232, encodedData[21]);
                            hasReceiverMatch = true;
                            break;
                        }
                    }
                }

                if (hasServiceMatch || hasReceiverMatch) {
                    results.add(rule);
                }
            }
        }

        return results;
    }
    /**
     * True unless getPackageInfo throws NameNotFoundException; flags 0 fetch no extra data, and
     * any other exception reaches the caller.
     */
    private boolean isInstalled(String pkg) {
        boolean result = true;

        try {
            this.packageManager.getPackageInfo(pkg, 0);
        } catch (PackageManager.NameNotFoundException ex) {
            result = false;
        }

        return result;
    }
    /**
     * Each element must be an object with a string under the decoded key; a non-object element or
     * a missing key throws JSONException, which in parseConfig stops all parsing after it. An
     * empty array gives an empty list, and every value is interned.
     */
    public static ArrayList parseStrings(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();

        for (int i = 0; i < array.length(); ++i) {
            org.json.JSONObject jsonObject = array.getJSONObject(i);
            final String value = jsonObject.getString(decode(encodedData[40], offset | 25, encodedData[15])).intern();
            list.add(value);
        }

        return list;
    }
    /**
     * componentRules and scanTargets are reset first, so a JSONException leaves them holding only
     * the entries parsed before it. rulePackageNames is assigned only after every component rule
     * parses; while it is null, detect makes no component match.
     */
    private void parseConfig(JSONObject configuration) {
        this.componentRules = new ArrayList();
        this.scanTargets = new ArrayList();

        try {
            String key = decode(encodedData[18], 224, encodedData[22]);
            // The configuration must hold an object under one decoded key, holding in turn an
            // object under a second key; from it come the component rule array here and the
            // signature array further down.
            JSONObject rulesSetObject = configuration.getJSONObject(key).getJSONObject(decode(encodedData[40], encodedData[151], encodedData[150]));
            key = decode(encodedData[15], 218, encodedData[21]);
            JSONArray componentRulesArray = rulesSetObject.getJSONArray(key);

            int i;
            JSONObject jsonObject;

            // Each rule entry needs four strings and three arrays, the arrays being the package
            // names, the service names and the receiver names that ThreatRule keeps.
            for (i = 0; i < componentRulesArray.length(); i++) {
                jsonObject = componentRulesArray.getJSONObject(i);
                String nameKey = decode(encodedData[33], encodedData[33] | 52, encodedData[21]);
                String name = jsonObject.getString(nameKey);
                key = decode(encodedData[3], 341, encodedData[21]);
                String desc = jsonObject.getString(key);

                key = decode(encodedData[3], offset | 83, encodedData[21]);
                String severity = jsonObject.getString(key);

                key = decode(encodedData[16], 126, encodedData[21]);
                String band = jsonObject.getString(key);

                key = decode(encodedData[40], encodedData[308] + 1, encodedData[7]);
                JSONArray data = jsonObject.getJSONArray(key);
                ArrayList names = parseStrings(data);

                key = decode(encodedData[40], encodedData[0] + 1, encodedData[22]);
                data = jsonObject.getJSONArray(key);
                ArrayList services = parseStrings(data);

                key = decode(encodedData[40], encodedData[144], encodedData[151]);
                data = jsonObject.getJSONArray(key);
                ArrayList receivers = parseStrings(data);

                ThreatRule rule = new ThreatRule(name, desc, severity, band, names, services, receivers);
                this.componentRules.add(rule);
            }

            // Built only after the loop ends without error; a package named by several rules is
            // stored once.
            this.rulePackageNames = new HashSet();
            Iterator iterator = this.componentRules.iterator();

            while (iterator.hasNext()) {
                ThreatRule rule = (ThreatRule) iterator.next();
                this.rulePackageNames.addAll(rule.names);
            }

            // Each signature entry needs four strings; its fourth key comes from different decode
            // arguments than the fourth key in the rule loop.
            key = decode(encodedData[15], 257, encodedData[22]);
            componentRulesArray = rulesSetObject.getJSONArray(key);

            for (i = 0; i < componentRulesArray.length(); i++) {
                jsonObject = componentRulesArray.getJSONObject(i);
                String nameKey = decode(encodedData[33], encodedData[33] | 52, encodedData[21]);
                String name = jsonObject.getString(nameKey);
                key = decode(encodedData[3], 341, encodedData[21]);
                String desc = jsonObject.getString(key);
                key = decode(encodedData[3], offset | 83, encodedData[21]);
                String severity = jsonObject.getString(key);
                key = decode(encodedData[12], 384, encodedData[21]);
                String band = jsonObject.getString(key);

                ThreatSignatureWithLabel signature = new ThreatSignatureWithLabel(name, desc, severity, band);
                this.scanTargets.add(signature);
            }

            decode(encodedData[33], 97, 39);
            String componentRulesInfo = new StringBuilder().append(decode(encodedData[18], encodedData[18] | 323, encodedData[21])).append(this.componentRules.size()).toString();
            decode(encodedData[33], 97, 39);
            String signatureInfo = new StringBuilder().append(decode(encodedData[18], 131, encodedData[22])).append(this.scanTargets.size()).toString();
        } catch (JSONException e) {
            decode(encodedData[33], 97, 39);
            String msg = decode(encodedData[33], 97, 39);
        }
    }

    /**
     * Decodes an obfuscated string from {@link #encodedData}.
     */
    public static String decode(int pos, int off, int adjustment) {
        // Output byte 0 is 116 - adjustment, and each later byte is the previous one minus
        // encodedData[off + 5 + k] plus 1, so the table is read from off + 5. Hypothetical
        // example: adjustment 0 gives 116 first, and an entry of 3 makes the next byte 114.
        off += 4;
        // pos is only the length minus one; it must be at least 0 and off + 4 + pos must stay
        // within encodedData.
        byte result[] = new byte[pos + 1];
        int i = 0;
        pos = 116 - adjustment;
        while (true) {
            off++;
            int val = i + 1;
            result[i] = (byte) pos;
            if (val == result.length) {
                break;
            }
            pos = (pos - encodedData[off]) + 1;
            i = val;
        }

        // The two-argument String constructor puts each byte in the low half of a char with a zero
        // high byte, so negative bytes become chars 128 to 255; interning makes equal results
        // share one instance.
        return new String(result, 0).intern();
    }

}
