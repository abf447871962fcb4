package com.caldefen.android;

import java.util.Hashtable;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Rejects any host that is not a key in EngineConfig.hostPins. While the table is null, only the
 * platform default verifier decides.
 */
public final class WhitelistHostnameVerifier implements HostnameVerifier
{
    @Override
    public final boolean verify(final String s, final SSLSession sslSession) {
        final Hashtable allowedHosts = EngineConfig.hostPins;
        if (allowedHosts != null && !allowedHosts.containsKey(s)) {
            return false;
        }
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(s, sslSession);
    }
}
