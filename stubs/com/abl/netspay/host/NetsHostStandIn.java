// Stand-in for the NETS hosts the card SDK talks to (not reachable from here): the card host (MAP) under
// /map and the NOF web registration (PIN block) host under /nof, as a plain HTTP server on 127.0.0.1.
// It keeps sessions, registrations and cards in memory and does the real work of each exchange the SDK
// makes: application login (RSA key transport of the DEK, HMAC-checked messages, session keys),
// secure messages (token key download, card deletion and state updates, user registration, provisioning results) and the
// registration pages (PIN key, PIN block check, card issue). Its RSA key pair and app secret are test
// values that match R.array.app_list; nothing here is a real credential.
package com.abl.netspay.host;

import com.abl.netspay.host.message.MAPApplicationLoginRequest;
import com.abl.netspay.host.message.MAPApplicationLoginResponse;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.RSAPrivateKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class NetsHostStandIn {
    public static final int DEFAULT_PORT = 18090;
    public static final String APP_ID = "local-app-id";
    public static final String APP_SECRET = "local-app-secret";
    static final String MAP_KEY_MODULUS = "8EC8C1C0EA80D2F176C4DF6E487A35B856F335958E53334E07588B0E626304A8C7E9E197C85F30917C9EC2F710E0DC29356F67A63336DACB383FDB5DF2B50F1DD69BC8F856F219BB432BDFAE847616C102DB020321CA62AAFAF1B268DF61639E00533951C9E4C5E3B3D8D9859771003D2C6A37D6FD8610E6E364AFCB3DF8466AF1373060EB387C5F980DDE72A4D36799D0699C5B7C96AF0A3D43B0CFF3BB93DD2CC33C4608F75C1F1D659C9B3CCC51DB650FEBCB6F57A8C9A8274FAC0A4CE6394BC411D00E7F7C69B6C86DE7D17BA3A6F6209F1638976AE5FB6D8A46B46FAF10EF969E77A1F8103ED1D647FB5989814C420C6360E65CDB191D60F01E9B548083";
    static final String MAP_KEY_PRIVATE_EXPONENT = "68123BE6F905DCBAD2EEBC4C0DD7C5C00EE0467633BEC0EE66BC4ADEB927A305C270DE555B5EC66FC47D936DB187B3F0F559B61A95C9ADBFE1C7E984989B0FE197C304C0BDDEC8928D6B352666B60BEFB2BD1EC259A6C2340DA48D7D9313D12020EC8822ED1D2A7FC55E916DA5EC5F58373F54640775E86BE1E2499FC2136C7EFF75F0DEA4F8229CA798C0056C2D3A760F01FA25965B2359BCD29161B84BAF206C73C2087724ABA99FED620F934B2974F3B3C07D9D84BD074A610B7E1AEEDE7BA98C0D02B8A515B52C19B3B6C32B5ABF1E4C24CB9D0B1105866B342D4815CD6DE5FBC2B6DD37C7C5D66058708FF62533DDF78B96D50EC57918C0F8EFE5617B9";
    static final String MAP_KEY_EXPONENT = "010001";
    static final int TOKENS_PER_DOWNLOAD = 5;

    static class Session {
        String encKey;
        String macKey;
        String serverRandom;
    }

    static class IssuedCard {
        String issuerID;
        String cardID;
        String mid;
        String muid;
        volatile String state = "active";
        int atc;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Map<String, IssuedCard> cards = new ConcurrentHashMap<>();
    private final PrivateKey mapKey;
    private final SecretKeySpec wbk;
    private HttpServer server;

    public NetsHostStandIn() throws GeneralSecurityException {
        mapKey = KeyFactory.getInstance("RSA").generatePrivate(new RSAPrivateKeySpec(
                new BigInteger(MAP_KEY_MODULUS, 16), new BigInteger(MAP_KEY_PRIVATE_EXPONENT, 16)));
        byte[] d = MessageDigest.getInstance("SHA-256").digest(("WBK" + APP_SECRET).getBytes(StandardCharsets.UTF_8));
        wbk = new SecretKeySpec(Arrays.copyOf(d, 16), "AES");
    }

    /** Starts serving on 127.0.0.1:port (0 picks a free port); returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return server.getAddress().getPort();
    }

    /** The state the app last reported for a card it was issued (lifecycleUpdateRequest), or null for an unknown card. */
    public String cardState(String cardID) {
        IssuedCard card = cards.get(cardID);
        return card == null ? null : card.state;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body;
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = out.toString("UTF-8");
        }
        String path = exchange.getRequestURI().getPath();
        String answer;
        String type = "application/json";
        try {
            switch (path) {
                case "/map/login":
                    answer = gson.toJson(login(gson.fromJson(body, MAPApplicationLoginRequest.class)));
                    break;
                case "/map/secure":
                    answer = gson.toJson(secure(gson.fromJson(body, SecureEnvelope.class)));
                    break;
                case "/nof/registration":
                    answer = registrationPage(gson.fromJson(body, JsonObject.class));
                    type = "text/html";
                    break;
                case "/nof/otp":
                    answer = otpPage(gson.fromJson(body, JsonObject.class));
                    type = "text/html";
                    break;
                default:
                    send(exchange, 404, "text/plain", "not found");
                    return;
            }
        } catch (Exception e) {
            send(exchange, 400, "text/plain", String.valueOf(e.getMessage()));
            return;
        }
        send(exchange, answer == null ? 403 : 200, type, answer == null ? "unknown session" : answer);
    }

    private static void send(HttpExchange exchange, int code, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- card host: application login

    private MAPApplicationLoginResponse login(MAPApplicationLoginRequest req) throws GeneralSecurityException {
        MAPApplicationLoginResponse res = new MAPApplicationLoginResponse();
        res.setMessageType("applicationLoginResponse");
        res.setVersion("1.0");
        res.setApplicationID(req.getApplicationID());
        String values = req.getMessageType() + req.getVersion() + req.getApplicationID() + req.getInstanceId()
                + req.getDatetime() + req.getMapPubKeyId() + req.getEncryptedDEK() + req.getKcv() + req.getAuthData();
        if (!APP_ID.equals(req.getApplicationID()) || req.getMac() == null || !req.getMac().equalsIgnoreCase(hmac(APP_SECRET.getBytes(StandardCharsets.UTF_8), values))) {
            res.setRespCode("30");
            res.setError("application or MAC not accepted");
            res.setMac("");
            return res;
        }
        byte[] dek = rsaDecrypt(req.getEncryptedDEK());
        if (!hex(Arrays.copyOf(des(Cipher.ENCRYPT_MODE, "DESede/ECB/NoPadding", dek, new byte[8]), 3)).equalsIgnoreCase(req.getKcv())) {
            res.setRespCode("30");
            res.setError("DEK check value does not match");
            res.setMac("");
            return res;
        }
        Session session = new Session();
        String sessionId = randomHex(16);
        session.encKey = randomHex(16);
        session.macKey = randomHex(16);
        sessions.put(sessionId, session);

        res.setRespCode("00");
        res.setSessionID(hex(des(Cipher.ENCRYPT_MODE, "DESede/CBC/NoPadding", dek, unhex(sessionId))));
        res.setEncKey(hex(des(Cipher.ENCRYPT_MODE, "DESede/CBC/NoPadding", dek, unhex(session.encKey))));
        res.setMacKey(hex(des(Cipher.ENCRYPT_MODE, "DESede/CBC/NoPadding", dek, unhex(session.macKey))));
        res.setAxwayAPIID("local-axway-api-id");
        res.setAxwaySecret("local-axway-secret");
        res.setQrCVMLimit("10000");
        res.setDbReEncryptInterval(86400);
        res.setCdcvmScreenTimeout(30);
        res.setCdcvmValidInterval(300);
        res.setCdcvmUnlockEffectiveInterval(300);
        res.setHousekeepingInterval(86400);
        res.setMaxTransForKeys(1);
        res.setMaxTTLForKeys(86400);
        res.setCummulativeAmtForKeys(100000);
        res.setMinTokens(1);
        res.setRetryInterval(60);
        res.setRetryDuration(600);
        res.setPinTryLimit(3);
        String macValues = res.getMessageType() + res.getVersion() + res.getApplicationID() + res.getEncKey()
                + res.getMacKey() + res.getAxwayAPIID() + res.getAxwaySecret() + res.getDbReEncryptInterval()
                + res.getCdcvmScreenTimeout() + res.getCdcvmValidInterval() + res.getCdcvmUnlockEffectiveInterval()
                + res.getHousekeepingInterval() + res.getMaxTransForKeys() + res.getMaxTTLForKeys()
                + res.getCummulativeAmtForKeys() + res.getMinTokens() + res.getRetryInterval() + res.getRetryDuration()
                + res.getPinTryLimit() + res.getQrCVMLimit() + res.getSessionID() + res.getSdkPrimaryPublicIp()
                + res.getSdkSecondaryPublicIp();
        res.setMac(hmac(APP_SECRET.getBytes(StandardCharsets.UTF_8), macValues));
        return res;
    }

    // ---- card host: secure messages

    private SecureEnvelope secure(SecureEnvelope in) throws GeneralSecurityException {
        Session session = in.sessionId == null ? null : sessions.get(in.sessionId.toUpperCase());
        String json = session == null ? null : in.open(session.encKey, session.macKey);
        if (json == null) {
            SecureEnvelope refused = new SecureEnvelope();
            refused.respCode = "03";
            return refused;
        }
        JsonObject req = gson.fromJson(json, JsonObject.class);
        JsonObject res = new JsonObject();
        switch (String.valueOf(in.messageType)) {
            case "nofReplenishKeyRequest":
                replenish(req, res);
                break;
            case "lifecycleManagementRequest":
                IssuedCard card = cards.get(req.get("cardID").getAsString());
                if (card == null) {
                    res.addProperty("respCode", "14");
                } else {
                    if ("delete".equals(req.get("action").getAsString())) {
                        cards.remove(card.cardID);
                    }
                    res.addProperty("respCode", "00");
                }
                break;
            case "lifecycleUpdateRequest":
                JsonObject update = req.getAsJsonObject("parameters");
                IssuedCard changed = cards.get(update.get("cardID").getAsString());
                if (changed != null) {
                    changed.state = update.get("cardState").getAsString();
                }
                res.addProperty("respCode", changed == null ? "14" : "00");
                break;
            case "registerRequest":
                res.addProperty("respCode", "00");
                res.addProperty("uid", randomHex(8));
                break;
            case "acctProvisionResultRequest":
                res.addProperty("respCode", "00");
                break;
            default:
                res.addProperty("respCode", "12");
        }
        return SecureEnvelope.seal(in.sessionId, in.messageType, res.toString(), session.encKey, session.macKey);
    }

    /** Token keys for a card: ATC, ICC session key, derivation data and track 2, wrapped for the device. */
    private void replenish(JsonObject req, JsonObject res) throws GeneralSecurityException {
        IssuedCard card = cards.get(req.get("nofCardID").getAsString());
        if (card == null) {
            res.addProperty("respCode", "14");
            return;
        }
        byte[] dek = rsaDecrypt(req.get("encryptedDEK").getAsString());
        JsonArray tokens = new JsonArray();
        int count = req.get("numTokenData").getAsInt();
        for (int i = 0; i < count; i++) {
            card.atc++;
            String tlv = "9F3602" + String.format("%04X", card.atc) + "DF0110" + randomHex(16) + "DF0208" + randomHex(8)
                    + "570C" + "9999" + card.cardID.substring(card.cardID.length() - 12) + "D3012201";
            byte[] wrapped = aes(Cipher.ENCRYPT_MODE, pad(unhex(tlv), 16));
            JsonObject token = new JsonObject();
            token.addProperty("encryptedTLV", hex(des(Cipher.ENCRYPT_MODE, "DESede/CBC/NoPadding", dek, pad(wrapped, 8))));
            token.addProperty("tlvSign", hex(MessageDigest.getInstance("SHA-256").digest(unhex(tlv))));
            tokens.add(token);
        }
        res.addProperty("respCode", "00");
        res.addProperty("tokenId", "0");
        res.addProperty("nofCardID", card.cardID);
        res.add("tokenData", tokens);
    }

    // ---- registration (PIN block) host

    private String registrationPage(JsonObject req) throws GeneralSecurityException {
        Session session = sessions.get(req.get("sessionId").getAsString().toUpperCase());
        if (session == null) {
            return null;
        }
        session.serverRandom = randomHex(8);
        JsonObject pinKey = new JsonObject();
        pinKey.addProperty("modulus", MAP_KEY_MODULUS);
        pinKey.addProperty("exponent", MAP_KEY_EXPONENT);
        pinKey.addProperty("serverRandom", session.serverRandom);
        return page("Register your NETS card", "Card number", "processPin", jwe(session, pinKey));
    }

    private String otpPage(JsonObject req) throws GeneralSecurityException {
        Session session = sessions.get(req.get("sessionId").getAsString().toUpperCase());
        if (session == null) {
            return null;
        }
        JsonObject result = new JsonObject();
        String block = hex(rsaDecrypt(req.get("pinBlock").getAsString()));
        int pinLength = req.get("pinLength").getAsInt();
        if (session.serverRandom == null || !block.endsWith(session.serverRandom) || block.length() < 16
                || block.charAt(0) != '1' || Integer.parseInt(block.substring(1, 2), 16) != pinLength) {
            result.addProperty("errorCode", "55");
        } else {
            IssuedCard card = new IssuedCard();
            card.issuerID = "NETS";
            card.cardID = randomDigits(16);
            card.mid = req.has("mid") ? req.get("mid").getAsString() : null;
            card.muid = req.has("muid") ? req.get("muid").getAsString() : null;
            cards.put(card.cardID, card);
            JsonObject c = new JsonObject();
            c.addProperty("issuerID", card.issuerID);
            c.addProperty("cardID", card.cardID);
            c.addProperty("aid", "A0000005410010");
            c.addProperty("uuid", randomHex(16));
            c.addProperty("tokensPerDownload", TOKENS_PER_DOWNLOAD);
            result.addProperty("resultValue", randomHex(16));
            result.add("card", c);
        }
        session.serverRandom = null;
        return page("Confirm with the one-time password", "OTP", "processRegistrationResponse", jwe(session, result));
    }

    private static String page(String title, String field, String bridgeCall, String jwe) {
        return "<!DOCTYPE html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + title
                + "</title></head><body><h3>" + title + "</h3><form onsubmit=\"window.webview." + bridgeCall + "('" + jwe
                + "');return false;\"><input name=\"value\" placeholder=\"" + field + "\"><button type=\"submit\">Continue</button>"
                + "</form></body></html>";
    }

    /** Compact JWE ("dir", A128GCM) under the session encryption key. */
    private String jwe(Session session, JsonObject payload) throws GeneralSecurityException {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String header = b64.encodeToString("{\"alg\":\"dir\",\"enc\":\"A128GCM\"}".getBytes(StandardCharsets.UTF_8));
        byte[] iv = new byte[12];
        random.nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(unhex(session.encKey), "AES"), new GCMParameterSpec(128, iv));
        cipher.updateAAD(header.getBytes(StandardCharsets.US_ASCII));
        byte[] out = cipher.doFinal(payload.toString().getBytes(StandardCharsets.UTF_8));
        return header + ".." + b64.encodeToString(iv) + "." + b64.encodeToString(Arrays.copyOf(out, out.length - 16))
                + "." + b64.encodeToString(Arrays.copyOfRange(out, out.length - 16, out.length));
    }

    // ---- crypto helpers

    private byte[] rsaDecrypt(String hex) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, mapKey);
        return cipher.doFinal(unhex(hex));
    }

    private static byte[] des(int mode, String transformation, byte[] key16, byte[] data) throws GeneralSecurityException {
        byte[] k = new byte[24];
        System.arraycopy(key16, 0, k, 0, 16);
        System.arraycopy(key16, 0, k, 16, 8);
        Cipher cipher = Cipher.getInstance(transformation);
        if (transformation.contains("/ECB/")) {
            cipher.init(mode, new SecretKeySpec(k, "DESede"));
        } else {
            cipher.init(mode, new SecretKeySpec(k, "DESede"), new IvParameterSpec(new byte[8]));
        }
        return cipher.doFinal(data);
    }

    /** The white-box key layer: AES-CBC, zero IV. */
    private byte[] aes(int mode, byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(mode, wbk, new IvParameterSpec(new byte[16]));
        return cipher.doFinal(data);
    }

    /** 80 then 00 bytes up to the next whole block (a full block when already aligned). */
    private static byte[] pad(byte[] data, int block) {
        byte[] out = Arrays.copyOf(data, (data.length / block + 1) * block);
        out[data.length] = (byte) 0x80;
        return out;
    }

    private static String hmac(byte[] key, String data) throws GeneralSecurityException {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return hex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
    }

    private String randomDigits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] b) {
        return SecureEnvelope.hex(b);
    }

    private static byte[] unhex(String s) {
        return SecureEnvelope.unhex(s);
    }
}
