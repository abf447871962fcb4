/*
 * Builds an OkHttpClient with 60-second timeouts, trust taken from the platform's default trust
 * store, and its own hostname check. API levels 16 through 21 get a Tls2SocketFactory wrapper plus
 * an explicit connection-spec list. Newer levels use a TLSv1.2 SSLContext directly. Any exception
 * during setup is logged and buildClient returns null, so callers must handle a null client.
 */
package com.quamera.nofsdk.card;

import android.os.Build;

import com.abl.netspay.host.Tls2SocketFactory;

import java.security.KeyStore;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;
import okhttp3.TlsVersion;

public class TlsOkHttpClientFactory {
    public OkHttpClient buildClient () {
        OkHttpClient okHttpClient = null;
        try {

            // use the platform's default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory use the system's default CA certificates.
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            // Each timeout is 60*1000 ms, that is 60 seconds.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(60*1000, TimeUnit.MILLISECONDS)
                .writeTimeout(60*1000, TimeUnit.MILLISECONDS)
                .readTimeout(60*1000, TimeUnit.MILLISECONDS);

            // JELLY_BEAN is level 16 and LOLLIPOP_MR1 is level 22, so this branch covers levels 16
            // to 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                try {
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(null, trustManagers, null);

                    // The first trust manager from the default factory is cast to X509TrustManager
                    // and given to OkHttp together with the wrapped socket factory.
                    builder.sslSocketFactory(new Tls2SocketFactory(sslContext.getSocketFactory()), (X509TrustManager) trustManagers[0]);

                    // The list allows TLS 1.2 or 1.1 with MODERN_TLS ciphers, then COMPATIBLE_TLS,
                    // and CLEARTEXT so plain http URLs are still permitted.
                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2, TlsVersion.TLS_1_1)
                        .build();

                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(cs);
                    specs.add(ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(ConnectionSpec.CLEARTEXT);

                    builder.connectionSpecs(specs);
                } catch (Exception exc) {
                    NofLog.logError("com.quamera.nofsdk.o.m1", "Error while setting TLS 1.2");
                    NofLog.logException("OkHttpTLSCompat", exc);
                }

            } else {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                sslContext.init(null, trustManagers, null);
                builder = builder.sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) trustManagers[0]);
                NofLog.logDebug("com.quamera.nofsdk.o.m1","Setting TLS 1.2");
            }



            // Replaces OkHttp's default hostname check: the host must match a subject alternative
            // name of the leaf certificate, and the certificate's common name is never consulted.
            builder.hostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    NofLog.logDebug("com.quamera.nofsdk.o.m1","Verifying host name, " + hostname);
                    LinkedList<String> subjectAlternativeNames = new LinkedList<>();
                    try {
                        // Math.min(1, length) limits the loop to the first (leaf) certificate, and
                        // to none at all when the chain is empty.
                        for (int i = 0; i < Math.min(1, session.getPeerCertificates().length); i++) {
                            NofLog.logDebug("com.quamera.nofsdk.o.m1","****************** " + i);
                            X509Certificate cert = (X509Certificate) session.getPeerCertificates()[i];
                            Collection<List<?>> collection = cert.getSubjectAlternativeNames();

                            if (collection != null)  {
                                for (List<?> pair : collection) {
                                    ((Integer) pair.get(0)).intValue();
                                    // DNS and IP address entries both carry String values in the
                                    // X509Certificate API, so both kinds land in this list.
                                    subjectAlternativeNames.add((String) pair.get(1));
                                }
                            }
                        }
                    } catch (SSLPeerUnverifiedException ex) {
                        // An unverified peer or an unparsable SAN extension rejects the host.
                        return false;
                    } catch (CertificateParsingException ex) {
                        return false;
                    }
                    NofLog.logDebug("com.quamera.nofsdk.o.m1","SubjectAlternativeNames: " + subjectAlternativeNames.toString());
                    NofLog.logDebug("com.quamera.nofsdk.o.m1","Verifying hostname: " + hostname);
                    // An empty SAN list always fails, as with a certificate that names its host
                    // only in the common name.
                    if (subjectAlternativeNames.size() >0 && matchesAny(hostname, subjectAlternativeNames)) {
                        // Domain is good
                        NofLog.logDebug("com.quamera.nofsdk.o.m1","Verified OK!");
                        return true;
                    }
                    NofLog.logDebug("com.quamera.nofsdk.o.m1","Verified KO!");
                    return false;
                }
            });


            okHttpClient = builder.build();
        } catch (Exception e)
        {
            NofLog.logError("com.quamera.nofsdk.o.m1","Error while setting TLS 1.2");
            NofLog.logException("com.quamera.nofsdk.o.m1",e);
            NofLog.logDebug("com.quamera.nofsdk.o.m1","Cannot setup ssl client:" + e.getMessage());
        }
        return okHttpClient;
    }

    /**
     * Case-insensitive match of a host against SAN names, by exact equality or one leading
     * wildcard label; null names are skipped. For "*.example.com" the suffix is ".example.com":
     * "api.example.com" matches, because no dot comes before index 3. "a.b.example.com" fails
     * because the wildcard part "a.b" contains a dot. "example.com" fails because it does not end
     * with the suffix.
     */
    private static boolean matchesAny(String hostname, List<String> names) {
        String host = hostname.toLowerCase(Locale.US);
        for (String name : names) {
            if (name == null) continue;
            String pattern = name.toLowerCase(Locale.US);
            if (pattern.equals(host)) return true;
            if (pattern.startsWith("*.") && pattern.indexOf('*', 1) < 0) {
                String suffix = pattern.substring(1);
                // suffix.indexOf('.', 1) > 0 requires at least two labels after the wildcard, so
                // "*.com" never matches, and the length check rules out an empty wildcard label.
                if (suffix.indexOf('.', 1) > 0 && host.endsWith(suffix) && host.length() > suffix.length()
                        && host.lastIndexOf('.', host.length() - suffix.length() - 1) < 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
