// Stand-in for the security SDK's threat-intelligence server (the server VGuard's setThreatIntelligenceServerURL
// names; not reachable from here): an HTTPS server on 127.0.0.1 whose self-signed certificate (for 127.0.0.1, made by
// the JDK's keytool at start) the host trusts through the JVM's javax.net.ssl.trustStore setting (trustStore()).
// It keeps the reports the SDK posts, told apart by their JSON: app information (app_info), threat reports
// (threat_info) and device information (device_info), and answers as the SDK reads them: HTTP 200, a threat report
// acknowledged with {"code":"7011"}. Whatever else it is asked (the licence and session the SDK checks on the
// signature reply, the profile, the firmware) it refuses with HTTP 403.
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class ThreatIntelServer {
    private static final char[] PASSWORD = "threat-intel-stand-in".toCharArray();

    public final List<JsonObject> appInfo = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> threatReports = Collections.synchronizedList(new ArrayList<>());
    public final List<JsonObject> deviceInfo = Collections.synchronizedList(new ArrayList<>());
    private final HttpsServer https;
    private final File trustStore;

    private ThreatIntelServer() throws Exception {
        File dir = Files.createTempDirectory("threat-intel").toFile();
        File keys = new File(dir, "server.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "server", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2", "-dname", "CN=127.0.0.1",
                "-ext", "san=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.getPath(),
                "-storepass", new String(PASSWORD)).redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool could not make the server's certificate");
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keys)) {
            keyStore.load(in, PASSWORD);
        }
        KeyStore trusted = KeyStore.getInstance("PKCS12");
        trusted.load(null, null);
        trusted.setCertificateEntry("threat-intel", keyStore.getCertificate("server"));
        trustStore = new File(dir, "trust.p12");
        try (OutputStream out = new FileOutputStream(trustStore)) {
            trusted.store(out, PASSWORD);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        https.setExecutor(Executors.newCachedThreadPool());
        https.createContext("/", this::handle);
    }

    public static ThreatIntelServer start() {
        try {
            ThreatIntelServer s = new ThreatIntelServer();
            s.https.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("Cannot start the threat-intelligence server", e);
        }
    }

    /** Base URL to hand to VGuard.setThreatIntelligenceServerURL (the SDK appends its paths to it as they are). */
    public String url() {
        return "https://127.0.0.1:" + https.getAddress().getPort() + "/";
    }

    /** PKCS12 trust store (password "threat-intel-stand-in") holding the server's certificate. */
    public String trustStore() {
        return trustStore.getPath();
    }

    public String trustStorePassword() {
        return new String(PASSWORD);
    }

    public void stop() {
        https.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 403;
        String reply = "";
        if ("POST".equals(exchange.getRequestMethod())) {
            JsonObject body = null;
            try (InputStream in = exchange.getRequestBody()) {
                body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (RuntimeException notJson) {
                // refused below
            }
            if (body != null && body.has("threat_info")) {
                threatReports.add(body);
                status = 200;
                reply = "{\"code\":\"7011\"}";
            } else if (body != null && body.has("app_info")) {
                appInfo.add(body);
                status = 200;
                reply = "{}";
            } else if (body != null && body.has("device_info")) {
                deviceInfo.add(body);
                status = 200;
                reply = "{}";
            }
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
