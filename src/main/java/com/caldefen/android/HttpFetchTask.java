/*
 * Performs one GET of url through SecureHttpClient when VGuardImpl's app context reports network
 * access, reading the body with BasicResponseHandler and keeping nothing. Protocol errors, which
 * include BasicResponseHandler's rejection of a status of 300 or above, and I/O errors end the run
 * without a retry. The static decodeString builds strings from decodeTable.
 */
package com.caldefen.android;

import com.caldefen.android.internal.vguard.util.Utility;
import com.caldefen.android.secure.net.SecureHttpClient;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;

public final class HttpFetchTask implements Runnable {

    /**
     * Read only as errorCode & 0x1e (167 & 0x1e is 6), an argument to decodeString.
     */
    public static int errorCode = 167;
    public static final byte[] decodeTable = {104, 23, -74, 48, 10, 1, -16, 9, 5, -23, 10, -3, -2, -11, -4, 15, -13, 3, -9, -73,
            82, -7, -81, -17, 44, -22, 15, -16, -25, 18, 11, -15, 4, -4, 11};
    public VGuardImpl service;
    public String url;

    public HttpFetchTask(VGuardImpl service, String s) {
        this.service = service;
        url = s;
    }

    @Override
    public final void run() {
        HttpGet httpget = new HttpGet(url);
        // The request object is created first, but nothing is sent when no network is available.
        if (!Utility.isNetworkAvailable(VGuardImpl.getAppContext()))
            return;
        BasicResponseHandler basicresponsehandler = new BasicResponseHandler();
        try {
            decodeString(decodeTable[5] - 1, -decodeTable[5], decodeTable[5]).intern();
            (new StringBuilder()).append(decodeString(-decodeTable[21], decodeTable[8], decodeTable[5]).intern()).append(url);
            (new SecureHttpClient()).execute(httpget, basicresponsehandler);
        } catch (ClientProtocolException clientprotocolexception) {
            decodeString(decodeTable[5] - 1, -decodeTable[5], decodeTable[5]).intern();
            decodeString(errorCode & 0x1e, decodeTable[29], decodeTable[5] - 1).intern();
            return;
        } catch (IOException ioexception) {
            decodeString(decodeTable[5] - 1, -decodeTable[5], decodeTable[5]).intern();
            decodeString(errorCode & 0x1e, decodeTable[29], decodeTable[5] - 1).intern();
            return;
        }
    }

    /**
     * Returns i + 7 bytes. The first is 13*k + 86, and each next byte adds decodeTable at the
     * following index plus 2, with indices starting at j + 5; for i = 0 and j = -1 that is 7 bytes
     * using entries 4 to 9.
     */
    public static String decodeString(int i, int j, int k) {
        int seed = k * 13 + 86;
        int l = j + 4;
        int v = i + 7;
        byte chars[] = new byte[v];
        int n = 0;
        while (true) {
            chars[n++] = (byte) seed;
            if (n == chars.length) {
                break;
            }
            seed += decodeTable[++l] + 2;
        }
        return new String(chars, 0);
    }
}
