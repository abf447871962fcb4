/*
 * Validates TLS server certificate chains in three steps: a precondition check that rejects null
 * or empty chains, and rejects every chain while EngineConfig.active is set; the platform's
 * default X509 trust manager; and a per-host match of certificate digests against
 * EngineConfig.hostPins. Failures from the last two steps go through reportError, which queues an
 * alert dialog, raises a DialogManager flag and rethrows. A static bypass flag, shared by all
 * instances and written through setBypass or a ToggleTask posted by postBypass, skips only the pin
 * step. Client chains are accepted unchecked, and diagnostic strings come from decodeString over
 * the encodedData table.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.vguard.VGuardFactory;

import java.net.Socket;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509ExtendedTrustManager;

import vkey.android.vos.VosWrapper;

final public class PinningTrustManager extends X509ExtendedTrustManager {

    /**
     * Maps a host name to a List of digest strings in the form produced by digest. It holds the
     * same object as EngineConfig.hostPins, so later changes to that table are seen here.
     */
    public Hashtable pins;
    /**
     * Platform default trust manager; it stays null when the factory throws, and then only
     * checkChain and the pin step run.
     */
    public X509ExtendedTrustManager delegate;
    /**
     * Lowercased in place by verifyPins before it is used as the pins key.
     */
    public String host;
    /**
     * Static, so one setting applies to every instance; when true, checkServerTrusted skips
     * verifyPins but still runs checkChain and the delegate.
     */
    public static boolean bypass;

    public PinningTrustManager() {
        try {
            TrustManagerFactory localTrustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the platform's default trusted CA
            // certificates.
            localTrustManagerFactory.init((KeyStore)null);
            TrustManager[] arrayOfTrustManager = localTrustManagerFactory.getTrustManagers();
            // Only the first manager is kept, cast to X509ExtendedTrustManager so the Socket and
            // SSLEngine variants can be forwarded.
            if (arrayOfTrustManager.length > 0)
                this.delegate = ((X509ExtendedTrustManager)arrayOfTrustManager[0]);
        }
        catch (KeyStoreException | NoSuchAlgorithmException localException) {
            // no default trust manager; continue without a delegate
        }
        this.pins = EngineConfig.hostPins;

    }

    public PinningTrustManager(String paramString) {
        this();
        this.host = paramString;
    }


    @Override
    public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) {
        // client certificates are not checked
    }

    @Override
    public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString, Socket paramSocket) {
        // client certificates are not checked
    }

    @Override
    public void checkClientTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString, SSLEngine paramSSLEngine) {
        // client certificates are not checked
    }

    /**
     * Runs first in every checkServerTrusted. A null or empty chain fails with
     * IllegalArgumentException, and the active check throws directly, so neither case passes
     * through reportError. While EngineConfig.active is true every chain is rejected.
     */
    private void checkChain(X509Certificate[] paramArrayOfX509Certificate) throws CertificateException {
        if (paramArrayOfX509Certificate == null)
            throw new IllegalArgumentException(decodeString(encodedData[190], 150, encodedData[336]));
        if (paramArrayOfX509Certificate.length <= 0)
            throw new IllegalArgumentException(decodeString(encodedData[190], encodedData[190] - 2, -encodedData[53]));
        // Both log statements run only when VGuardFactory.debug is true, reporting the active flag
        // and then the host.
        if (VGuardFactory.debug && decodeString(encodedData[361], 270, encodedData[11]) != null && decodeString(83, 271, encodedData[251]) + EngineConfig.active != null)
            android.util.Log.i(decodeString(encodedData[361], 270, encodedData[11]), decodeString(83, 271, encodedData[251]) + EngineConfig.active);
        if (VGuardFactory.debug && decodeString(encodedData[361], 270, encodedData[11]) != null && decodeString(encodedData[120] - 1, 145, encodedData[96]) + this.host != null)
            android.util.Log.i(decodeString(encodedData[361], 270, encodedData[11]), decodeString(encodedData[120] - 1, 145, encodedData[96]) + this.host);
        if ((EngineConfig.active))
            throw new CertificateException(decodeString(encodedData[32] + 1, 336, encodedData[14]));
    }

    /**
     * Order matters: reportError rethrows a delegate failure, so pins are checked only for chains
     * the platform already trusts, or when there is no delegate.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString) throws CertificateException {
        checkChain(paramArrayOfX509Certificate);
        if (this.delegate != null)
            try {
                this.delegate.checkServerTrusted(paramArrayOfX509Certificate, paramString);
            } catch (CertificateException localCertificateException1) {
                reportError(localCertificateException1);
            }
        if (!(bypass)) {
            verifyPins(paramArrayOfX509Certificate);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString, Socket paramSocket) throws CertificateException {
        // Same sequence as the two-argument form, forwarding the Socket so the delegate sees the
        // connection.
        checkChain(paramArrayOfX509Certificate);
        if (this.delegate != null)
            try {
                this.delegate.checkServerTrusted(paramArrayOfX509Certificate, paramString, paramSocket);
            } catch (CertificateException localCertificateException1) {
                reportError(localCertificateException1);
            }
        if (!(bypass)) {
            verifyPins(paramArrayOfX509Certificate);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] paramArrayOfX509Certificate, String paramString, SSLEngine paramSSLEngine) throws CertificateException {
        // Same sequence again, forwarding the SSLEngine to the delegate.
        checkChain(paramArrayOfX509Certificate);
        if (this.delegate != null)
            try {
                this.delegate.checkServerTrusted(paramArrayOfX509Certificate, paramString, paramSSLEngine);
            } catch (CertificateException localCertificateException1) {
                reportError(localCertificateException1);
            }
        if (!(bypass)) {
            verifyPins(paramArrayOfX509Certificate);
        }
    }

    /**
     * Accepts when there is no pin table or the host has no entry. Otherwise at least one
     * certificate anywhere in the chain must have its digest in the host's list. Example: in a
     * three-certificate chain whose intermediate digest is listed, the loop stops at i = 1 and the
     * method returns. A null or empty list leaves bool false, so the chain is rejected.
     */
    private void verifyPins(final X509Certificate[] paramArrayOfX509Certificate) throws CertificateException {
        if (this.pins == null) {
            return;
        }
        // A fixed locale keeps the lowercase mapping independent of the device language, so
        // mixed-case and lowercase hosts look up the same key.
        this.host = this.host.toLowerCase(Locale.ENGLISH);
        if (!this.pins.containsKey(this.host)) {
            return;
        }
        List localList = (List) this.pins.get(this.host);
        boolean bool = false;
        if (localList != null && !(localList.isEmpty()))
            for (int i = 0; i < paramArrayOfX509Certificate.length; ++i) {
                X509Certificate localX509Certificate = paramArrayOfX509Certificate[i];
                // getEncoded returns the DER form, so the digest covers the whole certificate, not
                // just its public key.
                String str = digest(localX509Certificate.getEncoded());
                if (localList.contains(str)) {
                    bool = true;
                    break;
                }
            }

        if (bool) {
            return;
        }

        String tempString = decodeString(encodedData[32] + 1, 265, encodedData[96]);

        final String tagString = tempString;
        // The message is the host followed by a fixed suffix, logged only in debug mode.
        final String message = this.host + decodeString(encodedData[11], 541, encodedData[64]);

        if (VGuardFactory.debug && tagString != null && message != null)
            android.util.Log.e(tagString, message);

        // reportError always throws, so this is the method's failure exit.
        reportError(new CertificateException(decodeString(encodedData[131], 316, encodedData[135])));
    }

    /**
     * Shows the failure before the handshake fails: it queues an AlertDialogInfo built from
     * EngineConfig's context, brand, session token and host id, sets a named DialogManager flag to
     * true, then rethrows the given exception. It never returns normally.
     */
    public static void reportError(CertificateException paramCertificateException) throws CertificateException {
        AlertDialogInfo localAlertDialogInfo = new AlertDialogInfo(EngineConfig.appContext, 1, EngineConfig.brand, EngineConfig.sessionToken, EngineConfig.hostId);
        DialogManager.getInstance();
        DialogManager.addTask(localAlertDialogInfo);
        DialogManager.getInstance().onFlagChanged(EngineConfig.appContext, decodeString(-encodedData[293], 289, encodedData[9]), true);
        throw paramCertificateException;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // An empty issuer list gives peers no CA hints; it does not affect checkServerTrusted.
        return new X509Certificate[0];
    }

    /**
     * Hashes the given bytes with an algorithm named by decodeString and returns the text form
     * made by Utility.encodeBytes. Any failure, including an unknown algorithm, yields null; reset
     * clears state before the one-shot digest.
     */
    public static String digest(byte[] paramArrayOfByte) {
        try {
            MessageDigest localMessageDigest = MessageDigest.getInstance(decodeString(encodedData[426], 310, encodedData[21]));
            localMessageDigest.reset();
            String str = new String(Utility.encodeBytes(localMessageDigest.digest(paramArrayOfByte)));
            return str;
        } catch (Exception localException) {
            // digest unavailable; no fingerprint
        }
        return null;
    }

    /**
     * Does nothing without an app context. Otherwise the flag changes only when the ToggleTask
     * handed to VosWrapper's execute runs, through setBypass.
     */
    public static void postBypass(boolean paramBoolean) {
        if (EngineConfig.appContext != null)
            VosWrapper.getInstance(EngineConfig.appContext).execute(new ToggleTask(paramBoolean));
    }

    /**
     * Writes the static flag read by every instance's checkServerTrusted and returns the stored
     * value.
     */
    public static boolean setBypass(boolean paramBoolean) {
        bypass = paramBoolean;
        return bypass;
    }

    /**
     * Byte deltas read by decodeString; some entries also serve as its call arguments, so
     * changing, inserting or removing any byte alters every string decoded from that region and
     * those arguments.
     */
    public static final byte[] encodedData = {56, -106, -102, -90, 72, 11, 8, -5, -8, 7, -1, 0, 10, -38, 43, -1, -2, 11, 8,
            -30, 32, 5, 0, 3, -13, 1, -66, 58, -33, -3, 11, 14, 53, -2, -13, 11, -8, 3, 1, -14, 32, 5, 0, 3, -37, 22,
            15, -11, 8, 0, 15, 2, -5, -42, 50, 27, 7, 2, -3, 7, -5, -69, 70, 7, 12, -16, 3, 12, -5, 1, 7, -1, 0, 10,
            -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -40, -24, 58, -33, -3, 11, 12, 36, 15, 4, -9, -1, 5, -4,
            0, 21, -13, -67, 75, 12, -81, 71, 10, 5, 6, 7, 80, 3, 7, -82, 75, 7, -76, 78, 5, 2, -2, 12, -3, -78, 78,
            -1, 12, 3, 35, 0, -7, -4, 19, -30, 32, 5, 0, 3, -37, 22, 15, -11, 8, 0, 15, -68, -10, -35, 41, 6, 3, -82,
            7, -1, 0, 10, -22, 20, 15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -40, -24, 58, -33, -3, 11, 12, 36, 15, 4,
            -9, -1, 5, -4, 0, 21, -13, -67, 67, 19, 2, -15, 26, -87, 75, 12, -81, 80, 9, -7, 2, 7, -1, 0, 10, -22, 20,
            15, 6, -15, 15, -28, 32, 5, 0, 3, -13, 1, -66, 58, -33, -3, 11, 14, 53, -2, -13, 11, -8, 3, 1, -14, 32, 5,
            0, 3, -37, 22, 15, -11, 8, 0, 15, -80, 85, -2, -10, 10, -4, 17, -82, 7, -1, 0, 10, -38, 43, -1, -2, 11, 8,
            -30, 32, 5, 0, 3, -13, 1, -13, 48, -18, 19, -12, -13, -9, 9, 8, -15, 10, -40, 44, 5, -10, 10, -27, 25, 17,
            5, -6, 5, -5, -73, 6, 2, -6, 1, 7, -6, 21, -13, 37, 2, -2, 12, -3, -78, 75, 12, -81, 80, 9, -7, 2, -9, -5,
            -18, 7, 5, 3, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67, 48, 35, 7, -82, 47, 22, 21, -15, 7, -39, 28, 48,
            -18, 19, -12, -66, 74, -5, 20, -81, 70, 3, 17, -13, 0, 19, -13, 1, -66, 86, -10, 12, -11, -2, 21, -70, -10,
            68, 12, 5, -10, 10, 0, 7, -5, -69, 80, -7, 17, 5, -6, 5, -5, 39, -1, 0, 10, 0, 7, -5, -69, 53, 2, -5, -42,
            53, -9, -5, -13, 5, 3, -20, 72, 5, 7, -5, 0, 15, 0, 4, -7, 7, 8, -82, 10, -12, 17, -49, 45, 2, 5, 10, -2,
            -48, 51, -14, 9, 13, 0, -15, 19, 9, -41, 25, 17, 5, -6, 5, -5, 0, 7, -5, -69, 72, -3, 10, 5, -5, 1, -66,
            68, 5, 0, 0, 22, 0, -12, -67, 81, -7, -68, 69, 14, 1, 8, -13, 21, -2, -82, 80, 9, -7, 2, 14, 0, -61, 74, -9,
            -4, 22, -73, 53, 15, -8, 16, -1, -4, -3, -52, 71, -12, 0, 20, -1, -11, -53, 66, -7, 17, -68, 72, 0, 5, 0,
            3, -5, -10, 15, -11, 8, 0, 15, -66, 25, 53, -2, -13, 11, -8, 3, 1, -15, 35, 0, -7, -4, 19, -30, 32, 5, 0, 3,
            -37, 22, 15, -11, 8, 0, 15, -7, 72, 11, 5, -80, 53, 2, -5, -42, 79, -2, 12, -4, -10, 21, -15, 7, -69, 2,
            -5, -42, 50, 27, 7, 2, -3, 7, -5, -69, 71, 11, -11, 3, 12, -5, 1, 7, -1, 0, 10, -22, 20, 15, 6, -15, 15,
            -28, 32, 5, 0, 3, -13, 1, -66, 58, -33, -3, 11, 14, 53, -2, -13, 11, -8, 3, 1, -14, 32, 5, 0, 3, -37, 22,
            15, -11, 8, 0, 15, -80, 85, 2, -5, -37, 43, -5, 4, 7, -7, -67, 36, 15, 4, -9, -1, 5, -4, 0, 21, -13, -67,
            47, 22, 21, -15, 7};

    // Rebuilds a string of paramInt3 + 2 characters from the delta table, starting at paramInt2 + 5
    public static String decodeString(int paramInt1, int paramInt2, int paramInt3) {
        // The first byte is paramInt1 + 32, and each later byte adds encodedData[paramInt2 + 4 +
        // k] - 2 to the previous one. For paramInt3 = 1, three bytes are produced, using the
        // deltas at paramInt2 + 5 and paramInt2 + 6. paramInt3 must be at least -1, since one byte
        // is stored before the length check.
        int i = paramInt2 + 4;
        int j = paramInt3 + 2;
        byte[] arrayOfByte = encodedData;
        int value = paramInt1 + 32;
        byte[] result = new byte[j];
        int last = j - 1;

        int k = 0;
        while (true)
        {
            i += 1;
            result[k] = (byte)value;
            // The final byte is written before the break, so no delta past the end of the string
            // is read.
            if (k == last)
                break;
            // value stays an int; only its low 8 bits are kept when it is stored.
            value = value + arrayOfByte[i] - 2;
            k += 1;
        }
        // A high byte of 0 maps each byte to the char of its unsigned value. intern returns the
        // canonical instance, so repeated decodes of one string yield the same object.
        return new String(result, 0).intern();
    }

}
