/*
 * Server-certificate check for one host: it first defers to the platform's default X509 trust
 * manager, then requires some certificate in the chain to hash to a value pinned for that host in
 * EngineConfig.hostPins. checkServerTrusted runs its steps in a fixed order: chain validation,
 * debug logging, a blanket rejection while EngineConfig.active is set, the delegate check, then
 * verifyPins unless the static bypass flag is on. Both failure paths queue an alert through
 * DialogManager before throwing. Tags, messages and the digest algorithm name are rebuilt at
 * runtime by decodeString.
 */
package com.caldefen.android;

import android.content.Context;
import android.util.Log;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGuardFactory;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import vkey.android.vos.VosWrapper;

public final class PinnedTrustManager implements X509TrustManager {

    /**
     * Source bytes for decodeString. Each call reads a run of consecutive entries, and many call
     * sites also pass single entries as arguments, so editing one byte can change several strings.
     */
    public static final byte[] encodedStrings = {120, -62, 103, -66, -72, -11, -8, 5, 8, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -80, -3, -7, 82, -79, 10, -21, 15, -7, 70, -71, -21, 19, -4, -13, -6, 9, -8, -1, -2, 5, 42, -50, -27, -7, -2, 3, -7, 5, 69, -70, -7, -12, 16, -3, -12, 5, -1, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 40, 24, -58, 33, 3, -11, -12, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -75, -12, 81, -71, -10, -5, -6, -7, -80, -3, -7, 82, -75, -7, 76, -78, -5, -2, 2, -12, 3, 78, -78, 1, -12, -3, -35, 0, 7, 4, -19, 30, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, 68, 10, 35, -41, -6, -3, 82, -7, 1, 0, -10, 22, -20, -15, -6, 15, -15, 28, -32, -5, 0, -3, 13, -1, 40, 24, -58, 33, 3, -11, -12, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -67, -19, -2, 15, -26, 87, -75, -12, 81, -80, -9, 7, -2, -7, 1, 0, -10, 38, -43, 1, 2, -11, -8, 30, -32, -5, 0, -3, 13, -1, 13, -48, 18, -19, 12, 13, 9, -9, -8, 15, -10, 40, -44, -5, 10, -10, 27, -25, -17, -5, 6, -5, 5, 73, -6, -2, 6, -1, -7, 6, -21, 13, -14, 0, 61, -74, 9, 4, -22, 73, -53, -15, 8, -16, 1, 4, 3, 52, -71, 12, 0, -20, 1, 11, 53, -66, 7, -17, 68, -72, 0, -5, 0, -3, 5, 10, -15, 11, -8, 0, -15, 66, -39, -35, 0, 7, 4, -19, 30, -32, -5, 0, -3, 37, -22, -15, 11, -8, 0, -15, -37, -2, 2, -12, 3, 78, -75, -12, 81, -80, -9, 7, -2, 9, 5, 18, -7, -5, -3, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -48, -35, -7, 82, -47, -22, -21, 15, -7, 39, -28, -48, 18, -19, 12, 66, -74, 5, -20, 81, -70, -3, -17, 13, 0, -19, 13, -1, 66, -86, 10, -12, 11, 2, -21, 70, 10, -68, -12, -5, 10, -10, 0, -7, 5, 69, -80, 7, -17, -5, 6, -5, 5, -39, 1, 0, -10, 0, -7, 5, 69, -53, -2, 5, 42, -53, 9, 5, 13, -5, -3, 20, -72, -5, -7, 5, 0, -15, 0, -4, 7, -7, -8, 82, -10, 12, -17, 49, -45, -2, -5, -10, 2, 48, -51, 14, -9, -13, 0, 15, -19, -9, 41, -25, -17, -5, 6, -5, 5, 0, -7, 5, 69, -72, 3, -10, -5, 5, -1, 66, -68, -5, 0, 0, -22, 0, 12, 67, -81, 7, 68, -69, -14, -1, -8, 13, -21, 2, 82, -80, -9, 7, -2, 7, -72, -11, -5, 80, -53, -2, 5, 42, -79, 2, -12, 4, 10, -21, 15, -7, 69, -2, 5, 42, -50, -27, -7, -2, 3, -7, 5, 69, -71, -11, 11, -3, -12, 5, -1, -36, -15, -4, 9, 1, -5, 4, 0, -21, 13, 67, -47, -22, -21, 15, -7};
    /**
     * Non-final static used to build decodeString arguments, e.g. base - 5 = 57, base | 64 = 126,
     * base & 247 = 54; changing it alters every string derived from it.
     */
    public static int base = 62;

    // The default X509TrustManager returned by TrustManagerFactory
    public X509TrustManager delegate;
    /**
     * verifyPins lowercases this in place and uses it as the key into pinnedHashes, so it must be
     * set, as the one-argument constructor does, before a pinned check runs.
     */
    public String host;
    /**
     * Same Hashtable object as EngineConfig.hostPins at construction, mapping a lowercase host to
     * a List of encoded certificate digests.
     */
    public Hashtable pinnedHashes;
    /**
     * Static and shared by every instance; when true, checkServerTrusted still runs the delegate
     * check but skips pin verification.
     */
    public static boolean bypassCertCheck;

    /**
     * The flag changes only when the VosWrapper executor runs the task, not before this returns;
     * with no application context, the flag is left unchanged.
     */
    public static void runInBackground(boolean bypass) {
        Context context = EngineConfig.appContext;
        if (context != null) {
            VosWrapper.getInstance(context).execute(new BypassTask(bypass));
            return;
        }
        decodeString(base - 5, 267, encodedStrings[19]);
        decodeString(base - 5, 94, encodedStrings[23] + 1);
    }

    public static boolean setBypassCertCheck(boolean bypass) {
        return bypassCertCheck = bypass;
    }

    @Override
    public final void checkClientTrusted(X509Certificate[] chain, String authType) {
        decodeString(base - 5, 267, encodedStrings[19]);
        decodeString(encodedStrings[53], encodedStrings[53] | 300, encodedStrings[19]);
    }

    /**
     * Null or empty chains throw IllegalArgumentException. After that, the EngineConfig.active
     * rejection comes before the delegate, and the delegate must pass before pins are compared.
     */
    @Override
    public final void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        String tag;
        String msg;
        if (chain == null) {
            throw new IllegalArgumentException(decodeString(-encodedStrings[332], 364, encodedStrings[19]));
        } else if (chain.length <= 0) {
            throw new IllegalArgumentException(decodeString(encodedStrings[41], 449, encodedStrings[19]));
        } else {
            tag = decodeString(encodedStrings[16], encodedStrings[16] | 294, -encodedStrings[357]);
            msg = decodeString(-encodedStrings[226], 293, encodedStrings[23] + 1) + EngineConfig.active;
            if (VGuardFactory.debug && tag != null && msg != null) {
                Log.i(tag, msg);
            }
            tag = decodeString(encodedStrings[16], encodedStrings[16] | 294, -encodedStrings[357]);
            msg = decodeString(encodedStrings[15], 369, encodedStrings[114] - 1) + host;
            if (VGuardFactory.debug && tag != null && msg != null) {
                Log.i(tag, msg);
            }
            // While EngineConfig.active is true, every server chain is rejected, whatever its
            // certificates.
            if (EngineConfig.active) {
                throw new CertificateException(decodeString(-encodedStrings[196], 170, base & 247));
            }
            // If the constructor got no delegate, platform path validation is skipped and only the
            // pin check remains.
            if (delegate != null) {
                try {
                    this.delegate.checkServerTrusted(chain, authType);
                } catch (CertificateException e) {
                    AlertDialogInfo dialogInfo = new AlertDialogInfo(EngineConfig.appContext, 1, EngineConfig.brand, EngineConfig.sessionToken, EngineConfig.hostId);
                    DialogManager.getInstance();
                    DialogManager.addTask(dialogInfo);
                    DialogManager.getInstance().onFlagChanged(EngineConfig.appContext, decodeString(encodedStrings[121], 275, encodedStrings[231]), true);
                    throw new CertificateException(String.valueOf(e.getMessage()));
                }
            }
            // With bypass on, a chain the delegate accepted returns as trusted without consulting
            // pins.
            if (bypassCertCheck) {
                decodeString(base - 5, 267, encodedStrings[19]);
                decodeString(encodedStrings[210], 468, -encodedStrings[422]);
                return;
            }
            decodeString(base - 5, 267, encodedStrings[19]);
            decodeString(-encodedStrings[226], encodedStrings[210], -encodedStrings[422]);
            verifyPins(chain);
        }
    }

    @Override
    public final X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }

    /**
     * init with a null KeyStore makes the factory use the system default trust store.
     */
    public PinnedTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            TrustManager[] trustManagers = factory.getTrustManagers();
            // Only the first manager is used, cast to X509TrustManager. On either lookup exception
            // below, delegate stays null but construction still completes.
            if (trustManagers.length > 0) {
                this.delegate = (X509TrustManager) trustManagers[0];
            }
        } catch (KeyStoreException e) {
            decodeString(base - 5, 267, encodedStrings[19]);
            new StringBuilder().append(decodeString(encodedStrings[210], 388, -encodedStrings[422])).append(e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            decodeString(base - 5, 267, encodedStrings[19]);
            new StringBuilder().append(decodeString(encodedStrings[210], 388, -encodedStrings[422])).append(e.getMessage());
        }
        this.pinnedHashes = EngineConfig.hostPins;
    }

    /**
     * Returns without checking when there is no pin table or the host has no entry. Throws
     * CertificateException when the host is listed but no chain certificate's digest is in its
     * list, including when that list is null or empty.
     */
    private void verifyPins(X509Certificate[] chain) throws CertificateException {
        boolean matched = false;
        if (pinnedHashes != null) {
            // Locale.ENGLISH keeps keys stable on devices whose default locale changes letter case
            // differently, such as Turkish dotted and dotless i.
            this.host = this.host.toLowerCase(Locale.ENGLISH);
            if (pinnedHashes.containsKey(this.host)) {
                List list = (List) this.pinnedHashes.get(this.host);
                if (!(list == null || list.isEmpty())) {
                    X509Certificate[] certificates = chain;
                    int length = certificates.length;
                    int i = 0;
                    while (true) {
                        if (i >= length) {
                            break;
                        }
                        // Each certificate's DER encoding is digested; an encoding failure
                        // propagates as a CertificateException subclass.
                        String hash = digestToString(certificates[i].getEncoded());
                        decodeString(base - 5, 267, encodedStrings[19]);
                        new StringBuilder().append(decodeString(base >>> 1, base | 64, encodedStrings[138])).append(hash).append(decodeString(encodedStrings[15], -encodedStrings[9], encodedStrings[12])).append(this.host);
                        // The first match ends the scan. For example, in a leaf, intermediate,
                        // root chain where only the intermediate is pinned, the match comes on the
                        // second iteration.
                        if (list.contains(hash)) {
                            decodeString(base - 5, 267, encodedStrings[19]);
                            new StringBuilder().append(hash).append(decodeString(encodedStrings[15], encodedStrings[15] | 499, encodedStrings[16]));
                            matched = true;
                            break;
                        }
                        i++;
                    }
                }
                // Failure path: log the host in debug mode, queue the same alert and flag as a
                // delegate failure, then throw.
                if (!matched) {
                    decodeString(base - 5, 267, encodedStrings[19]);
                    decodeString(encodedStrings[32], base | 128, encodedStrings[138]);
                    String tag = decodeString(encodedStrings[15], 299, base & 247);
                    String msg = this.host + decodeString(encodedStrings[212], encodedStrings[212] | 19, encodedStrings[16]);
                    if (VGuardFactory.debug && tag != null && msg != null) {
                        Log.e(tag, msg);
                    }
                    AlertDialogInfo dialogInfo = new AlertDialogInfo(EngineConfig.appContext, 1, EngineConfig.brand, EngineConfig.sessionToken, EngineConfig.hostId);
                    DialogManager.getInstance();
                    DialogManager.addTask(dialogInfo);
                    DialogManager.getInstance().onFlagChanged(EngineConfig.appContext, decodeString(encodedStrings[121], 275, encodedStrings[231]), true);
                    throw new CertificateException(decodeString(encodedStrings[124] - 1, 498, encodedStrings[138]));
                }
                decodeString(base - 5, 267, encodedStrings[19]);
                decodeString(encodedStrings[27], encodedStrings[16], encodedStrings[138]);
            } else {
                decodeString(base - 5, 267, encodedStrings[19]);
                new StringBuilder().append(this.host).append(decodeString(-encodedStrings[226], 406, encodedStrings[16]));
            }
        } else {
            decodeString(base - 5, 267, encodedStrings[19]);
            decodeString(encodedStrings[212], 209, -encodedStrings[220]);
        }
    }

    /**
     * Runs the no-argument constructor first for the delegate and pin table, then records the
     * host.
     */
    public PinnedTrustManager(String host) {
        this();
        this.host = host;
    }

    /**
     * Digests data with the algorithm named by a decoded string, then turns the result into text
     * through Utility.encode and the platform default charset; any exception yields null.
     */
    public static String digestToString(byte[] data) {
        try {
            MessageDigest instance = MessageDigest.getInstance(decodeString(encodedStrings[7], 196, -encodedStrings[422]));
            instance.reset();
            return new String(Utility.encode(instance.digest(data)));
        } catch (Exception e) {
            decodeString(base - 5, 267, encodedStrings[19]);
            decodeString(base - 5, 267, encodedStrings[19]);
            return null;
        }
    }

    // Rebuilds a string from the encoded table, starting at the given offset
    public static String decodeString(int count, int offset, int seed) {
        // Builds count + 2 bytes. The first is seed + 32 truncated to a byte; each next byte is
        // the previous one minus table entry index + 1, minus 2, with index starting at 506 -
        // offset. For decodeString(base - 5, 267, x) that is 59 bytes read from entries 240
        // through 297. Each byte becomes a char with a zero high byte, and intern returns one
        // shared instance for equal results.
        int value = seed + 32;
        int index = 506 - offset;
        byte[] bytes = new byte[(count + 2)];
        int last = bytes.length - 1;
        byte b;
        int pos = 0;
        while (true) {
            b = (byte) value;
            bytes[pos] = b;
            if (pos == last) {
                break;
            }
            value = (b - encodedStrings[index + 1]) - 2;
            index++;
            pos++;
        }
        return new String(bytes, 0).intern();
    }
}
