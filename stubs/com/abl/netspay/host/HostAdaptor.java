// Stand-in for the NETS payment library (com.abl.nets / com.abl.netspay, not served): its link to the card host (MAP): JSON over HTTP(S) POST to the MAP URL
// given at initialisation. For https, the CA certificate resource given at initialisation is trusted.
package com.abl.netspay.host;

import com.abl.nets.hcesdk.exception.ServiceNotInitializedException;
import com.abl.netspay.api.NetspayService;
import com.abl.netspay.host.message.MAPApplicationLoginRequest;
import com.abl.netspay.host.message.MAPApplicationLoginResponse;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HostAdaptor {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static HostAdaptor service;

    private final NetspayService netspay;
    private final OkHttpClient client;
    private final Gson gson = new Gson();

    private HostAdaptor(NetspayService netspay) throws IOException, GeneralSecurityException {
        this.netspay = netspay;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
        if (netspay.getMapUrl().startsWith("https") && netspay.getCaCertResId() != 0) {
            KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
            ks.load(null, null);
            try (InputStream in = netspay.getContext().getResources().openRawResource(netspay.getCaCertResId())) {
                ks.setCertificateEntry("map", CertificateFactory.getInstance("X.509").generateCertificate(in));
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(ks);
            SSLContext ssl = SSLContext.getInstance("TLSv1.2");
            ssl.init(null, tmf.getTrustManagers(), null);
            builder.sslSocketFactory(ssl.getSocketFactory(), (X509TrustManager) tmf.getTrustManagers()[0]);
        }
        client = builder.build();
    }

    public static synchronized HostAdaptor getService() throws ServiceNotInitializedException, IOException, GeneralSecurityException {
        NetspayService netspay = NetspayService.getInstance();
        if (service == null || service.netspay != netspay) {
            service = new HostAdaptor(netspay);
        }
        return service;
    }

    public MAPApplicationLoginResponse requestApplicationLogin(MAPApplicationLoginRequest request) throws IOException {
        return gson.fromJson(post("/login", gson.toJson(request)), MAPApplicationLoginResponse.class);
    }

    /** POSTs JSON to a path under the MAP URL and returns the response body. */
    public String post(String path, String json) throws IOException {
        Request request = new Request.Builder().url(netspay.getMapUrl() + path).post(RequestBody.create(JSON, json)).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IOException("MAP host answered HTTP " + response.code());
            }
            return response.body().string();
        }
    }
}
