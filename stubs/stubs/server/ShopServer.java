// Stand-in for the shop's API server: a small HTTP server on com.sun.net.httpserver that keeps its data in memory
// (ShopStore) and answers the JSON the app's beans read. Requests come as the app's utils.http.Requests sends them:
// GET parameters in the query string, POST bodies as JSON, the signed-in user's token in the "token" header.
// Every reply is HTTP 200 with {"code": "0000" | error code, "message", "success", ...}; UCS0010001 = sign in again.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

import stubs.server.ShopStore.*;

public final class ShopServer {

    /** Paths served. {x} is one path segment. Paths without a constant in utils.Constants yet are named by
     * the URL_* constant this branch adds for them. */
    private void routes() {
        // sign-in, user, app
        route("POST", "/api/login/sms", false, this::sendSms);                          // URL_SEND_SMS
        route("GET", "/api/login/captcha", false, this::newCaptcha);                    // URL_CAPTCHA
        route("POST", "/api/login", false, this::loginSms);                             // URL_LOGIN
        route("POST", "/api/login/password", false, this::loginPassword);               // URL_LOGIN_ACCOUNT
        route("POST", "/api/logout", true, this::logout);                               // URL_SIGN_OUT
        route("GET", "/api/app/version", false, this::appVersion);                      // URL_VERSION
        route("GET", "/api/users/{uid}/info", true, this::userInfo);                    // URL_USER_INFO
        route("GET", "/api/config", false, this::config);                               // URL_CFG
        route("POST", "/api/device/sdk-info", true, this::pushToken);                   // URL_SDK_INFO
        route("POST", "/api/banners", false, this::banners);                            // URL_BANNER
        route("GET", "/api/entry/qrcode", true, this::qrCode);                          // URL_QRCODE
        route("POST", "/api/daily-bonus", true, this::dailyBonus);                      // URL_DAILY_BONUS
        route("GET", "/api/messages/dialog", true, this::dialogMessages);               // URL_DIALOG_MESSAGE
        // payment methods, wallet, top-up
        route("GET", "/api/users/{uid}/pay-signs", true, this::paySigns);               // URL_DUT_LIST
        route("GET", "/api/channels/{channel}/pay-types", false, this::payTypes);       // URL_QUERY_PAY_LIST
        route("POST", "/api/pay/sign", true, this::paySign);                            // URL_PAY_SIGN
        route("POST", "/api/pay/unsign", true, this::payUnsign);                        // URL_DUT_UNSIGN
        route("POST", "/api/pay/default", true, this::payDefault);                      // URL_DEFAULT_PAYTYPE
        route("POST", "/api/pay", true, this::payOrder);                                // URL_PAY
        route("POST", "/api/nets/sign", true, this::netsSign);                          // URL_NETS_SIGN
        route("POST", "/api/nets/unsign", true, this::netsUnsign);                      // URL_NETS_UnSIGN
        route("GET", "/api/nets/cfa/needed", true, this::netsCfaNeeded);                // URL_NETS_ISNEED_CFA
        route("POST", "/api/nets/cfa", true, this::netsCfa);                            // URL_NETS_CFA
        route("POST", "/api/nets/cfa/self", true, this::netsCfaSelf);                   // URL_NETS_CFA_SELF
        route("GET", "/api/wallet/balance", true, this::balance);                       // URL_QUERY_BALANCE
        route("GET", "/api/recharge/balance", true, this::rechargeBalance);             // URL_RECHARGE_BALANCE
        route("GET", "/api/recharge/goods", true, this::rechargeGoods);                 // URL_RECHARGE_LIST
        route("POST", "/api/recharge/orders", true, this::rechargeOrder);               // URL_RECHARGE_ORDER
        route("POST", "/api/recharge/pay", true, this::rechargePay);                    // URL_RECHARGE_PAY
        route("GET", "/api/recharge/orders/{id}/status", true, this::rechargeStatus);   // URL_RECHARGE_STATUS
        route("GET", "/api/recharge/records", true, this::rechargeRecords);             // URL_RECHARGE_RECORD
        // orders
        route("GET", "/api/users/{uid}/orders", true, this::orderList);                 // URL_ORDERS
        route("GET", "/api/orders/{id}", true, this::orderDetail);                      // URL_ORDER_DETAIL
        route("POST", "/api/orders/{id}/appeal", true, this::orderAppeal);              // URL_ORDER_APPEAL
        route("POST", "/api/takeout/orders/status", true, this::takeOutStatus);         // URL_ORDER_TAKEOUT_STATUS
        route("GET", "/api/takeout/orders/{id}/pickup-code", true, this::pickupCode);   // URL_TAKEOUT_PICKUP_CODE
        // take-out shop and goods
        route("GET", "/api/takeout/stores", true, this::takeOutStores);                 // URL_GET_STORE_LIST
        route("GET", "/api/takeout/business-time", true, this::businessTime);           // URL_Order_TAKEOUT_ISBUSINESS_TIME
        route("GET", "/api/takeout/stores/{sid}/categories", true, this::categories);   // URL_GET_SORT_GOODS_CLASSIFY
        route("GET", "/api/takeout/stores/{sid}/categories/{cid}/goods", true, this::goods); // URL_GET_SORT_GOODS
        route("GET", "/api/takeout/cart", true, this::newCart);                         // URL_CREATE_CAR_ID
        route("POST", "/api/takeout/cart/preferential", true, this::preferential);      // URL_ORDER_CAR_PREFERENTIAL
        route("POST", "/api/takeout/orders", true, this::takeOutOrder);                 // URL_CREATE_TAKE_OUT_ORDER
        route("GET", "/api/goods/stores", true, this::goodsStores);                     // URL_GOODS_STORES
        route("GET", "/api/goods/stores/{sid}/types", true, this::goodsTypes);          // URL_GOODS_TYPES
        route("GET", "/api/goods/stores/{sid}/types/{cid}/goods", true, this::goodsOfType); // URL_GOODS_LIST
        route("GET", "/api/goods/preferential", true, this::trending);                  // URL_TRENDING
        // points, coupons, cards
        route("GET", "/api/points", true, this::points);                                // URL_USER_INTEGRAL
        route("GET", "/api/points/expiring", true, this::expiring);                     // URL_Expiring_Score
        route("GET", "/api/points/categories", true, this::pointCategories);            // URL_INTEGRAL_CATEGORY
        route("GET", "/api/points/products", true, this::pointProducts);                // URL_INTEGRAL_PROGRAMME
        route("POST", "/api/points/exchange", true, this::exchange);                    // URL_INTEGRAL_EXCHANGE
        route("GET", "/api/points/flow", true, this::pointFlow);                        // URL_INTEGRAL_FLOW
        route("GET", "/api/points/exchange-records", true, this::exchangeRecords);      // URL_INTEGRAL_RECORD
        route("GET", "/api/users/{uid}/coupons", true, this::coupons);                  // URL_COUPON
        route("GET", "/api/users/{uid}/coupons/{state}", true, this::pastCoupons);      // URL_GET_COUPON
        route("GET", "/api/users/{uid}/card-info", true, this::cardInfo);               // URL_GET_CARD
        route("GET", "/api/users/{uid}/cards", true, this::userCards);                  // URL_USER_CARDS
        route("POST", "/api/users/{uid}/cards/switch", true, this::cardSwitch);         // URL_CARD_ON_OFF
        route("GET", "/api/cards/flow", true, this::cardFlow);                          // URL_CARD_FLOW
        route("GET", "/api/cards/relatedness", true, this::cardTemplates);              // URL_GET_CARD_RELATEDNESS
        // feedback
        route("GET", "/api/users/{uid}/feedbacks", true, this::feedbackList);           // URL_FEEDBACK_LIST
        route("POST", "/api/users/{uid}/feedbacks", true, this::feedbackCreate);        // URL_FEEDBACK_CREATE
        route("GET", "/api/feedbacks/{id}", true, this::feedbackDetail);                // URL_FEEDBACK_DETAIL
        route("POST", "/api/feedbacks/{id}/replies", true, this::feedbackReply);        // URL_FEEDBACK_REPLY
        route("POST", "/api/feedbacks/{id}/evaluate", true, this::feedbackEvaluate);    // URL_FEEDBACK_EVALUATE
        // faces
        route("GET", "/api/face/stores", true, this::faceStores);                       // URL_FACE_STORE
        route("GET", "/api/face/upload-sign", true, this::uploadSign);                  // URL_ICON_SIGN
        route("POST", "/api/users/{uid}/face", true, this::faceUploaded);               // URL_NOTIFY_UPLOAD_ICON
        route("GET", "/api/users/{uid}/faces", true, this::userFaces);                  // URL_USER_FACE
        route("POST", "/api/users/{uid}/faces/delete", true, this::faceDelete);         // URL_FACE_DELETE
        route("POST", "/api/face/bind", true, this::faceBind);                          // URL_FACE_BIND
        route("GET", "/api/face/bind/result", true, this::faceBindResult);              // URL_FACE_BIND_RESULT
        // files: PUT/GET /files/faces/<name> (URL_FILE_UPLOAD: face upload, Authorization = the upload sign), GET /img/<any>
        // (pictures; imgHost of URL_CFG is /img/), GET /captcha/<id> (captcha picture)
    }

    static final String CMS_STORE_LIST = "storelist", CMS_HOME_BANNER = "home";
    static final String OK = "0000", SIGN_IN_AGAIN = "UCS0010001";

    private final ShopStore st;
    private final HttpServer http;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new Gson();
    private final Map<String, String[]> sms = new LinkedHashMap<>();        // region+phone -> code, issued ms, tries
    private final Map<String, List<Long>> smsSent = new LinkedHashMap<>();  // region+phone -> send times
    private final Map<String, String> captchas = new LinkedHashMap<>();     // captcha id -> answer
    private final Map<String, String> captchaOf = new LinkedHashMap<>();    // region+phone -> pending captcha id
    private final Map<String, String> uploadSigns = new LinkedHashMap<>();  // file name -> authorization
    private final Map<String, byte[]> files = new LinkedHashMap<>();        // file name -> bytes

    private ShopServer(int port, ShopStore store) throws IOException {
        st = store;
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        }));
    }

    /** Starts a server with the demo data on the port (0 = any free port). */
    public static ShopServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        try {
            ShopServer s = new ShopServer(port, ShopStore.seeded());
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the shop server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The push token the app last uploaded (URL_SDK_INFO) for the user with this phone number, or null. */
    public String pushToken(String phone) {
        synchronized (st) {
            ShopStore.User u = st.userByPhone(null, phone);
            return u == null ? null : u.pushToken;
        }
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    // ================================================================ HTTP plumbing

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    private static final class Route {
        String method;
        String[] parts;
        boolean auth;
        Handler handler;
    }

    /** One request: its parameters (query string, JSON or form body), path variables and signed-in user. */
    final class Req {
        HttpExchange ex;
        JsonObject p = new JsonObject();
        Map<String, String> vars = new LinkedHashMap<>();
        User user;
        String base;

        String str(String name) {
            JsonElement e = p.get(name);
            if (e == null || e.isJsonNull()) return null;
            return e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        String need(String name) {
            String v = str(name);
            if (v == null || v.trim().isEmpty()) throw new Refused("1001", "Missing " + name);
            return v.trim();
        }

        int num(String name, int dflt) {
            String v = str(name);
            try {
                return v == null || v.isEmpty() ? dflt : (int) Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Refused("1001", "Not a number: " + name);
            }
        }

        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = p.get(name);
            if (e == null || e.isJsonNull()) return out;
            if (e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
            } else {
                for (String x : e.getAsString().replace("[", "").replace("]", "").split(","))
                    if (!x.trim().isEmpty()) out.add(x.trim());
            }
            return out;
        }

        String var(String name) {
            return vars.get(name);
        }

        String url(String path) {
            return path == null || path.startsWith("http") ? path : base + path;
        }
    }

    private void route(String method, String path, boolean auth, Handler h) {
        Route r = new Route();
        r.method = method;
        r.parts = path.substring(1).split("/");
        r.auth = auth;
        r.handler = h;
        routes.add(r);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith("/img/") || path.startsWith("/captcha/") || path.startsWith("/files/")) {
                file(ex, method, path);
                return;
            }
            String[] parts = path.substring(1).split("/");
            boolean pathKnown = false;
            for (Route r : routes) {
                Map<String, String> vars = match(r.parts, parts);
                if (vars == null) continue;
                pathKnown = true;
                if (!r.method.equals(method)) continue;
                Req q = request(ex, vars);
                Object reply;
                synchronized (st) {
                    reply = handle(r, q);
                }
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(ex, pathKnown ? 405 : 404, "text/plain", (pathKnown ? "Method not allowed" : "Not found").getBytes());
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private Object handle(Route r, Req q) throws Exception {
        try {
            if (r.auth) {
                String token = q.ex.getRequestHeaders().getFirst("token");
                String userId = token == null ? null : st.tokens.get(token);
                q.user = userId == null ? null : st.users.get(userId);
                if (q.user == null) throw new Refused(SIGN_IN_AGAIN, "Please sign in again");
                String uid = q.var("uid") != null ? q.var("uid") : q.str("userId");
                if (uid != null && !uid.equals(q.user.userId)) throw new Refused("403", "Not your account");
            }
            return r.handler.handle(q);
        } catch (Refused e) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("code", e.code);
            m.put("resultCode", e.code);
            m.put("message", e.getMessage());
            m.put("success", false);
            return m;
        }
    }

    private static Map<String, String> match(String[] pattern, String[] parts) {
        if (pattern.length != parts.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < parts.length; i++) {
            if (pattern[i].startsWith("{")) vars.put(pattern[i].substring(1, pattern[i].length() - 1), decode(parts[i]));
            else if (!pattern[i].equals(parts[i])) return null;
        }
        return vars;
    }

    private Req request(HttpExchange ex, Map<String, String> vars) throws IOException {
        Req q = new Req();
        q.ex = ex;
        q.vars = vars;
        String host = ex.getRequestHeaders().getFirst("Host");
        q.base = "http://" + (host != null ? host : "127.0.0.1:" + port());
        form(q.p, ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet())
                q.p.add(e.getKey(), e.getValue());
        } else if (!text.isEmpty()) {
            form(q.p, text);
        }
        return q;
    }

    /** key=value&... into p; a repeated key becomes an array. */
    private static void form(JsonObject p, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            String k = decode(i < 0 ? pair : pair.substring(0, i)), v = i < 0 ? "" : decode(pair.substring(i + 1));
            JsonElement old = p.get(k);
            if (old == null) p.addProperty(k, v);
            else {
                JsonArray a = old.isJsonArray() ? old.getAsJsonArray() : new JsonArray();
                if (!old.isJsonArray()) a.add(old);
                a.add(v);
                p.add(k, a);
            }
        }
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (in) {
            return in.readAllBytes();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Pictures, captcha pictures and uploaded face files. */
    private void file(HttpExchange ex, String method, String path) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        if (path.startsWith("/files/faces/")) {
            String name = path.substring("/files/faces/".length());
            synchronized (st) {
                if ("PUT".equals(method)) {
                    String auth = ex.getRequestHeaders().getFirst("Authorization");
                    if (auth == null || !auth.equals(uploadSigns.get(name))) {
                        send(ex, 403, "text/plain", "Bad upload signature".getBytes());
                        return;
                    }
                    uploadSigns.remove(name);
                    files.put(name, body);
                    send(ex, 200, "text/plain", new byte[0]);
                    return;
                }
                byte[] data = files.get(name);
                if (data == null) send(ex, 404, "text/plain", "Not found".getBytes());
                else send(ex, 200, "image/jpeg", data);
            }
            return;
        }
        String text = null;
        if (path.startsWith("/captcha/")) {
            synchronized (st) {
                text = captchas.get(path.substring("/captcha/".length()).replace(".png", ""));
            }
            if (text == null) {
                send(ex, 404, "text/plain", "Not found".getBytes());
                return;
            }
        }
        send(ex, 200, "image/png", picture(path, text));
    }

    /** A plain solid picture coloured after its path, or a captcha's text on a light ground. */
    private static byte[] picture(String path, String text) throws IOException {
        BufferedImage img = new BufferedImage(text == null ? 96 : 120, text == null ? 96 : 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(text == null ? new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.85f)) : new Color(0xEEEEEE));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        if (text != null) {
            g.setColor(new Color(0x333333));
            g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 28));
            g.drawString(text, 14, 32);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ================================================================ reply helpers

    static Map<String, Object> ok(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", OK);
        m.put("resultCode", OK);
        m.put("message", "success");
        m.put("success", true);
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    /** Page pageNum (counted from first) of size items of a list. */
    static <T> List<T> page(List<T> all, int pageNum, int first, int size) {
        int from = Math.max(0, (pageNum - first) * size);
        return from >= all.size() ? Collections.emptyList() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static <T> List<T> filter(Iterable<T> items, Predicate<T> keep) {
        List<T> out = new ArrayList<>();
        for (T t : items) if (keep.test(t)) out.add(t);
        return out;
    }

    private static String key(String region, String phone) {
        return (region == null ? "" : region) + " " + phone;
    }

    private Store store(String storeId) {
        Store s = storeId == null ? null : st.stores.get(storeId);
        if (s == null) throw new Refused("404", "No such store");
        return s;
    }

    private Order order(Req r, String orderId) {
        Order o = orderId == null ? null : st.orders.get(orderId);
        if (o == null || !o.userId.equals(r.user.userId)) throw new Refused("404", "No such order");
        return o;
    }

    private String payType(Req r, String name) {
        String t = r.need(name);
        if (!Arrays.asList(ShopStore.PAY_TYPES).contains(t)) throw new Refused("1001", "Unknown payment method " + t);
        return t;
    }

    // ================================================================ sign-in, user, app

    /** Sends an SMS code. After three codes in ten minutes a captcha must be answered first. */
    private Object sendSms(Req r) {
        String phone = r.need("phone"), region = r.str("region"), k = key(region, phone);
        if (!phone.matches("\\d{6,15}")) throw new Refused("1001", "Invalid phone number");
        long now = System.currentTimeMillis();
        List<Long> sent = smsSent.computeIfAbsent(k, x -> new ArrayList<>());
        sent.removeIf(t -> now - t > 10 * 60 * 1000);
        String pending = captchaOf.get(k), answer = r.str("captcha");
        if (pending != null || sent.size() >= 3) {
            if (answer == null || answer.isEmpty())
                return refusedWith("1002", "Please enter the characters in the picture", captcha(r, k));
            if (pending == null || !answer.trim().equalsIgnoreCase(captchas.remove(pending)))
                return refusedWith("1003", "Wrong characters, please try again", captcha(r, k));
            captchaOf.remove(k);
            sent.clear();
        }
        String code = String.format("%06d", st.random.nextInt(1_000_000));
        sms.put(k, new String[]{code, String.valueOf(now), "0"});
        sent.add(now);
        System.out.println("ShopServer SMS to " + k.trim() + ": your code is " + code);
        return ok();
    }

    private Map<String, Object> refusedWith(String code, String message, Object data) {
        Map<String, Object> m = ok("data", data);
        m.put("code", code);
        m.put("resultCode", code);
        m.put("message", message);
        m.put("success", false);
        return m;
    }

    /** A new captcha for the phone; the reply's data is its picture's address. */
    private String captcha(Req r, String k) {
        String old = captchaOf.get(k);
        if (old != null) captchas.remove(old);
        String id = st.secret(8), chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 4; i++) text.append(chars.charAt(st.random.nextInt(chars.length())));
        captchas.put(id, text.toString());
        captchaOf.put(k, id);
        return r.url("/captcha/" + id + ".png");
    }

    private Object newCaptcha(Req r) {
        return ok("data", captcha(r, key(r.str("region"), r.need("phone"))));
    }

    /** Signs in with the SMS code (five tries, five minutes); an unknown phone is registered. */
    private Object loginSms(Req r) {
        String phone = r.need("phone"), region = r.str("region"), k = key(region, phone);
        String code = r.str("smsCode") != null ? r.str("smsCode") : r.str("code");
        String[] issued = sms.get(k);
        if (issued == null || System.currentTimeMillis() - Long.parseLong(issued[1]) > 5 * 60 * 1000) {
            sms.remove(k);
            throw new Refused("1004", "The code has expired, please request a new one");
        }
        if (code == null || !code.trim().equals(issued[0])) {
            issued[2] = String.valueOf(Integer.parseInt(issued[2]) + 1);
            if (Integer.parseInt(issued[2]) >= 5) sms.remove(k);
            throw new Refused("1004", "Wrong verification code");
        }
        sms.remove(k);
        User u = st.userByPhone(region, phone);
        boolean register = u == null;
        if (register) u = st.register(region == null ? "" : region, phone);
        return loggedIn(u, register, "SMS");
    }

    private Object loginPassword(Req r) {
        User u = st.userByPhone(r.str("region"), r.need("phone"));
        if (u == null || u.password == null || !u.password.equals(r.need("password")))
            throw new Refused("1005", "Wrong phone number or password");
        return loggedIn(u, false, "PASSWORD");
    }

    private Object loggedIn(User u, boolean register, String type) {
        String token = st.login(u);
        return ok("token", token, "userId", u.userId, "mobile", u.mobile, "register", register, "coupon", register,
                "type", type, "hasPayment", !u.signs.isEmpty(),
                "data", obj("token", token, "userId", u.userId, "mobile", u.mobile));
    }

    private Object logout(Req r) {
        st.tokens.remove(r.ex.getRequestHeaders().getFirst("token"));
        return ok();
    }

    /** The newest Android release; versions below MIN_VERSION must upgrade. */
    static final String LATEST_VERSION = "2.3.0", MIN_VERSION = "2.0.0";

    /** Tells the app (platform, appId, version) the newest version and whether it should or must upgrade. */
    private Object appVersion(Req r) {
        if (!"android".equalsIgnoreCase(r.need("platform"))) throw new Refused("1001", "Unknown platform");
        String version = r.need("version"), appId = r.str("appId");
        return ok("data", obj("versionName", LATEST_VERSION,
                "description", "Faster entry codes and a new look for your rewards.",
                "downloadUrl", appId == null ? null : "market://details?id=" + appId,
                "upgrade", compareVersions(version, LATEST_VERSION) < 0,
                "force", compareVersions(version, MIN_VERSION) < 0));
    }

    /** Compares dotted version names number by number ("2.10" is newer than "2.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? versionPart(x[i]) : 0, q = i < y.length ? versionPart(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int versionPart(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D.*", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private Object userInfo(Req r) {
        User u = r.user;
        return ok("data", obj("userId", u.userId, "nickName", u.nickName, "mobile", u.mobile, "region", u.region,
                "score", u.score, "hasFace", !filter(st.faces.values(), f -> f.userId.equals(u.userId)).isEmpty()));
    }

    private Object config(Req r) {
        return ok("cloudCfgList", obj("imgHost", r.url("/img/")));
    }

    private Object pushToken(Req r) {
        String token = r.str("token") != null ? r.str("token") : r.str("receiverId");
        r.user.pushToken = token == null || token.isEmpty() ? null : token;
        return ok();
    }

    /** Content slots: the store list (Constants2.storelist_id) and the home banner. */
    private Object banners(Req r) {
        String slot = r.need("cmsAdvId");
        if (CMS_STORE_LIST.equals(slot)) {
            List<Object> list = new ArrayList<>();
            for (Store s : st.stores.values())
                list.add(obj("storeId", s.storeId, "name", s.name, "address", s.address, "imageUrl", r.url("/img/store/" + s.storeId + ".png"),
                        "latitude", s.latitude, "longitude", s.longitude,
                        "addressMapUrl", "https://maps.google.com/?q=" + s.latitude + "," + s.longitude));
            return ok("data", list);
        }
        if (CMS_HOME_BANNER.equals(slot)) {
            List<Object> list = new ArrayList<>();
            for (String b : new String[]{"welcome", "breakfast-set", "points"})
                list.add(obj("img", r.url("/img/banner/" + b + ".png"), "linkUrl", r.url("/img/banner/" + b + "-detail.png")));
            return ok("data", list, "delayTime", "3000");
        }
        throw new Refused("404", "No such content slot: " + slot);
    }

    /** The store entry code: refused while the user has no payment method, an unpaid order, or (paying by NETS)
     * no pre-authorisation. A new code replaces the previous one. */
    private Object qrCode(Req r) {
        User u = r.user;
        if (u.signs.isEmpty()) throw new Refused("ENT0010001", "Please add a payment method first");
        if (st.hasUnpaidOrder(u)) throw new Refused("ENT0010002", "Please pay your unpaid order first");
        if (ShopStore.NETS.equals(u.defaultPayType) && u.cfaUntil < System.currentTimeMillis())
            throw new Refused("ENT0010003", "Please authorise your NETS card first");
        String code = "ZV1:" + u.userId + ":" + st.secret(12);
        st.entryCodes.put(u.userId, code);
        long now = System.currentTimeMillis();
        return ok("data", code, "expireTime", now + 60_000);
    }

    /** A scanned code: a store's daily-bonus code (…?bonusStoreId=<store>) gives 10 points and a coupon once a day
     * per store; any other web address is opened in the app. */
    private Object dailyBonus(Req r) {
        String url = r.str("qrCode") != null ? r.need("qrCode") : r.need("url");
        java.net.URI uri;
        try {
            uri = new java.net.URI(url);
        } catch (Exception e) {
            throw new Refused("1001", "This QR code is not recognised");
        }
        String query = uri.getQuery() == null ? "" : uri.getQuery(), storeId = null;
        for (String kv : query.split("&")) if (kv.startsWith("bonusStoreId=")) storeId = kv.substring(13);
        if (storeId == null) {
            if (uri.getScheme() == null || !uri.getScheme().startsWith("http")) throw new Refused("1001", "This QR code is not recognised");
            return ok("data", obj("path", "zenvoza://redirect/url", "url", enc(url), "pageTitle", enc(uri.getHost())));
        }
        Store s = store(storeId);
        long now = System.currentTimeMillis();
        String today = ShopStore.day(now);
        if (today.equals(r.user.bonusDays.get(s.storeId))) throw new Refused("2003", "You have already collected today's bonus here");
        r.user.bonusDays.put(s.storeId, today);
        st.addScore(r.user, 10, "DAILY_BONUS", s.storeId, now);
        Coupon c = st.issueCoupon(r.user, "$1 off at " + s.name, "Daily bonus: $1 off a purchase of $5 or more", 100, 500, 7, "3");
        return ok("data", obj("path", "zenvoza://show/coupons", "coupons", List.of(couponView(r, c, 0)), "score", 10));
    }

    /** Messages shown once as a dialog: on opening the app, news and points about to expire; in the personal
     * centre, new replies to the user's feedback. */
    private Object dialogMessages(Req r) {
        List<Object> list = new ArrayList<>();
        if ("PERSON_CENTER".equals(r.str("scene"))) {
            for (Feedback f : st.feedbacks.values())
                if (f.userId.equals(r.user.userId))
                    for (Reply x : f.replies)
                        if (!x.read) list.add(obj("id", x.replyId, "title", "New reply to your feedback", "content", x.content));
        } else {
            list.add(obj("id", "news-breakfast-set", "title", "Breakfast set", "content", "Kopi O and Kaya Toast together for $3.80."));
            Map<String, Object> exp = expiring(r);
            if ((Integer) exp.get("expireScore") > 0)
                list.add(obj("id", "expiring-" + exp.get("expireScoreTime"), "title", "Points expiring",
                        "content", exp.get("expireScore") + " points expire on " + ShopStore.day((Long) exp.get("expireScoreTime")) + "."));
        }
        return ok("data", list);
    }

    private static String enc(String s) {
        return java.net.URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8);
    }

    // ================================================================ payment methods, wallet, top-up

    private Object paySigns(Req r) {
        List<Object> list = new ArrayList<>();
        for (String t : ShopStore.PAY_TYPES) {
            Sign s = r.user.signs.get(t);
            list.add(obj("payType1", t, "signed", s != null, "defaultPayType", t.equals(r.user.defaultPayType),
                    "thirdAccount", s == null ? null : s.thirdAccount,
                    "invalidTime", s == null ? null : ShopStore.date(s.signedAt + 3 * 365 * ShopStore.DAY)));
        }
        return ok("data", list);
    }

    private Object payTypes(Req r) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < ShopStore.PAY_TYPES.length; i++) {
            String t = ShopStore.PAY_TYPES[i];
            list.add(obj("payType", t, "payTypeDesc", ShopStore.PAY_TYPE_NAMES[i], "payChannel", t, "payChannelDesc",
                    ShopStore.PAY_TYPE_NAMES[i], "needSign", "1", "payLevel", String.valueOf(i + 1), "refundType", t + "_refund",
                    "withholdType", "1"));
        }
        return ok("payTypeList", list);
    }

    /** Links GrabPay (the default when no payType is sent), a card through Adyen (extField carries the card
     * token) or DBS PayLah to the user. */
    private Object paySign(Req r) {
        try {
            return signPayType(r);
        } catch (Refused e) {
            // The DBS PayLah path shows data.message of a refused sign.
            Map<String, Object> m = obj("code", e.code, "resultCode", e.code, "message", e.getMessage(), "success", false);
            m.put("data", obj("code", e.code, "message", e.getMessage(), "success", false));
            return m;
        }
    }

    private Object signPayType(Req r) {
        String t = r.str("payType") == null || r.str("payType").isEmpty() ? ShopStore.GRABPAY : payType(r, "payType");
        User u = r.user;
        if (ShopStore.ADYEN.equals(t)) {
            JsonObject ext;
            try {
                ext = JsonParser.parseString(r.need("extField")).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new Refused("1001", "Invalid card details");
            }
            String token = ext.has("token") ? ext.get("token").getAsString() : "";
            if (token.isEmpty()) throw new Refused("1001", "Missing card token");
            st.sign(u, t, "**** " + token.substring(Math.max(0, token.length() - 4)));
            String session = gson.toJson(obj("sessionId", st.id("AS"), "userId", u.userId, "countryCode", ext.has("countryCode") ?
                    ext.get("countryCode").getAsString() : "SG", "currency", ext.has("currency") ? ext.get("currency").getAsString() : "SGD",
                    "amount", 0, "returnUrl", ext.has("returnUrl") ? ext.get("returnUrl").getAsString() : ""));
            return ok("data", obj("signRequestInfo", java.util.Base64.getEncoder().encodeToString(session.getBytes(StandardCharsets.UTF_8))));
        }
        if (ShopStore.NETS.equals(t)) throw new Refused("1001", "NETS cards are linked through the NETS app");
        st.sign(u, t, ShopStore.DBS.equals(t) ? "PayLah! " + mask(u.mobile) : u.region + " " + mask(u.mobile));
        return ok("data", obj("code", OK, "message", "signed", "success", true));
    }

    private static String mask(String phone) {
        return phone.length() <= 4 ? phone : "****" + phone.substring(phone.length() - 4);
    }

    private Object payUnsign(Req r) {
        String t = r.str("thirdType") != null ? r.str("thirdType") : r.str("payType");
        if (t == null) throw new Refused("1001", "Missing thirdType");
        st.unsign(r.user, t);
        return ok();
    }

    private Object payDefault(Req r) {
        String t = payType(r, "payType");
        if (!r.user.signs.containsKey(t)) throw new Refused("3001", "Link this payment method first");
        r.user.defaultPayType = t;
        return ok();
    }

    private Object payOrder(Req r) {
        Order o = order(r, r.need("orderId"));
        st.pay(r.user, o, payType(r, "payType"));
        return ok("orderId", o.orderId, "payAmt", ShopStore.money(o.pricing.pay() - o.couponAmt - o.cardAmt));
    }

    private Object netsSign(Req r) {
        r.need("nofGmtRegSDKData");
        st.sign(r.user, ShopStore.NETS, "NETS " + r.need("uuid").substring(0, 4).toUpperCase(Locale.US));
        r.user.netsUuid = r.need("uuid");
        r.user.cfaUntil = 0;
        return ok("uuid", r.user.netsUuid);
    }

    private Object netsUnsign(Req r) {
        st.unsign(r.user, ShopStore.NETS);
        return ok();
    }

    /** checkResult: whether a NETS pre-authorisation is in place (NETS linked and the last one less than a day old);
     * on false the app runs a fund check for a linked NETS card. */
    private Object netsCfaNeeded(Req r) {
        User u = r.user;
        boolean inPlace = u.signs.containsKey(ShopStore.NETS) && u.cfaUntil >= System.currentTimeMillis();
        return ok("checkResult", inPlace, "preauthAmt", 3000L, "uuid", u.netsUuid == null ? "" : u.netsUuid);
    }

    private Object netsCfa(Req r) {
        if (!r.user.signs.containsKey(ShopStore.NETS)) throw new Refused("3001", "Link a NETS card first");
        r.need("nofCFASDKData");
        r.user.cfaAmount = Long.parseLong(r.need("amount").replaceAll("\\D", ""));
        r.user.cfaUntil = System.currentTimeMillis() + ShopStore.DAY;
        return ok("ext", gson.toJson(cfaBody(r.user.cfaAmount, "00")));
    }

    /** With an orderId: pays that order by NETS. Without: the result of the last pre-authorisation. */
    private Object netsCfaSelf(Req r) {
        if (!r.user.signs.containsKey(ShopStore.NETS)) throw new Refused("3001", "Link a NETS card first");
        r.need("nofCFASDKData");
        String orderId = r.str("orderId");
        if (orderId == null) {
            Map<String, Object> m = ok();
            m.putAll(cfaBody(r.user.cfaAmount, r.user.cfaUntil > System.currentTimeMillis() ? "00" : "51"));
            return m;
        }
        Order o = order(r, orderId);
        st.pay(r.user, o, ShopStore.NETS);
        return ok("orderId", o.orderId, "ext", gson.toJson(cfaBody(o.pricing.pay() - o.couponAmt - o.cardAmt, "00")));
    }

    private Map<String, Object> cfaBody(long amount, String responseCode) {
        long now = System.currentTimeMillis();
        return obj("header", obj("mti", "0110", "status", "00".equals(responseCode) ? "APPROVED" : "DECLINED"),
                "body", obj("response_code", responseCode, "trxn_amount", String.format("%012d", amount), "approval_code",
                        String.format("%06d", st.random.nextInt(1_000_000)), "stan", String.format("%06d", now % 1_000_000),
                        "trxn_date", new java.text.SimpleDateFormat("MMdd").format(now), "trxn_time",
                        new java.text.SimpleDateFormat("HHmmss").format(now)));
    }

    /** Wallet: balance, topped-up part (capital) and given part (bonus) in cents; total in dollars. */
    private Object balance(Req r) {
        User u = r.user;
        return ok("balance", String.valueOf(u.balance + u.bonus), "capital", String.valueOf(u.balance), "bonus",
                String.valueOf(u.bonus), "total", ShopStore.money(u.balance + u.bonus));
    }

    private Object rechargeBalance(Req r) {
        return ok("total", ShopStore.money(r.user.balance + r.user.bonus),
                "data", obj("balance", ShopStore.money(r.user.balance + r.user.bonus), "rechargeBalance", ShopStore.money(r.user.balance),
                        "giveBalance", ShopStore.money(r.user.bonus)));
    }

    private Object rechargeGoods(Req r) {
        List<Object> goods = new ArrayList<>();
        Map<String, Object> coupons = new LinkedHashMap<>();
        for (RechargeGoods g : st.rechargeGoods.values()) {
            goods.add(obj("goodsId", g.goodsId, "goodsName", g.goodsName, "price", ShopStore.money(g.price), "giveAmount", ShopStore.money(g.give)));
            if (g.couponAmount > 0)
                coupons.put(g.goodsId, obj("couponName", "$" + g.couponAmount / 100 + " voucher", "amount", ShopStore.money(g.couponAmount)));
        }
        return ok("data", obj("goodsList", goods, "coupons", coupons));
    }

    private Object rechargeOrder(Req r) {
        JsonElement info = r.p.get("goodsInfo");
        if (info == null || !info.isJsonArray() || info.getAsJsonArray().size() == 0) throw new Refused("1001", "Choose an amount");
        RechargeOrder o = new RechargeOrder();
        for (JsonElement e : info.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            RechargeGoods rg = st.rechargeGoods.get(g.get("goodsId").getAsString());
            int n = g.has("goodsNum") ? g.get("goodsNum").getAsInt() : 1;
            if (rg == null || n <= 0) throw new Refused("1001", "No such top-up");
            o.amount += rg.price * n;
            o.give += rg.give * n;
            o.couponAmount += rg.couponAmount * n;
        }
        o.orderId = st.id("RO");
        o.userId = r.user.userId;
        o.gmtCreate = ShopStore.date(System.currentTimeMillis());
        st.rechargeOrders.put(o.orderId, o);
        List<Object> payTypes = new ArrayList<>();
        for (String t : r.user.signs.keySet())
            payTypes.add(obj("payType", t, "payTypeDesc", payTypeName(t), "isDefault", t.equals(r.user.defaultPayType)));
        return ok("data", obj("orderId", o.orderId, "amount", ShopStore.money(o.amount), "payTypeList", payTypes));
    }

    private Object rechargePay(Req r) {
        RechargeOrder o = st.rechargeOrders.get(r.need("orderId"));
        if (o == null || !o.userId.equals(r.user.userId)) throw new Refused("404", "No such top-up");
        if (!"init".equals(o.status)) throw new Refused("3002", "This top-up is already paid");
        String t = payType(r, "payType");
        if (!r.user.signs.containsKey(t)) throw new Refused("3001", "Link this payment method first");
        o.status = "success";
        o.payType = t;
        r.user.balance += o.amount;
        r.user.bonus += o.give;
        if (o.couponAmount > 0)
            st.issueCoupon(r.user, "$" + o.couponAmount / 100 + " voucher", "Top-up gift", o.couponAmount, 0, 30, "4");
        return ok();
    }

    private static String payTypeName(String t) {
        int i = Arrays.asList(ShopStore.PAY_TYPES).indexOf(t);
        return i < 0 ? t : ShopStore.PAY_TYPE_NAMES[i];
    }

    private Object rechargeStatus(Req r) {
        RechargeOrder o = st.rechargeOrders.get(r.var("id"));
        if (o == null || !o.userId.equals(r.user.userId)) throw new Refused("404", "No such top-up");
        return ok("data", o.status);
    }

    private Object rechargeRecords(Req r) {
        List<Object> all = new ArrayList<>();
        for (RechargeOrder o : st.rechargeOrders.values())
            if (o.userId.equals(r.user.userId) && "success".equals(o.status))
                all.add(0, obj("orderId", o.orderId, "amount", ShopStore.money(o.amount), "giveAmount", ShopStore.money(o.give),
                        "payType", o.payType, "payTypeDesc", payTypeName(o.payType), "gmtCreate", o.gmtCreate));
        return ok("data", page(all, r.num("pageNum", 1), 1, r.num("pageSize", 20)), "count", all.size());
    }

    // ================================================================ orders

    /** Orders newest first; pageNum counts from 0 (as the orders tab does). */
    private Object orderList(Req r) {
        List<Order> mine = filter(st.orders.values(), o -> o.userId.equals(r.user.userId));
        Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        for (Order o : page(mine, r.num("pageNum", 0), 0, r.num("pageSize", 10))) list.add(orderView(r, o));
        return ok("userOrders", list, "totalCount", mine.size(), "data", list);
    }

    private Object orderDetail(Req r) {
        return ok("data", orderView(r, order(r, r.var("id"))));
    }

    private Map<String, Object> orderView(Req r, Order o) {
        Pricing p = o.pricing;
        List<Object> lines = new ArrayList<>();
        int count = 0;
        for (Line l : p.lines) {
            List<Object> discounts = new ArrayList<>();
            for (Map<String, Object> m : l.markets)
                discounts.add(obj("mktId", m.get("marketId"), "mktName", m.get("marketName"), "mktType", m.get("marketType"),
                        "mktTemplateType", m.get("marketTemplateType"), "discountAmt", Double.parseDouble((String) m.get("marketDiscountAmt")),
                        "quantity", m.get("quantity"), "frequency", m.get("frequency")));
            lines.add(obj("goodsId", l.goods.goodsId, "goodsName", l.goods.goodsName, "goodsNum", l.num,
                    "goodsPrice", ShopStore.money(l.goods.price), "goodsRealPrice", ShopStore.money(l.goods.price * l.num - l.discount),
                    "goodsPhotoUrl", r.url("/img/goods/" + l.goods.goodsId + ".jpg"), "goodsDiscount", discounts));
            count += l.num;
        }
        List<Object> orderDiscounts = new ArrayList<>();
        for (Map<String, Object> m : p.orderDiscounts)
            orderDiscounts.add(obj("mktId", m.get("marketId"), "mktName", m.get("marketName"), "mktType", m.get("marketType"),
                    "mktTemplateType", m.get("marketTemplateType"), "discountAmt", Double.parseDouble((String) m.get("marketDiscountAmt"))));
        String[] takeOut = takeOutState(o);
        return obj("orderId", o.orderId, "storeId", o.storeId, "storeName", st.stores.get(o.storeId).name, "gmtCreate", o.gmtCreate,
                "orderType", o.orderType, "status", o.status, "orderStatus", takeOut[0], "statusDesc", takeOut[1], "tackOut", o.takeOut,
                "orderAmt", ShopStore.money(p.pay()), "totalAmt", ShopStore.money(p.total),
                "discountAmt", ShopStore.money(p.goodsDiscount + p.orderDiscount), "cardAmt", ShopStore.money(o.cardAmt),
                "couponAmt", ShopStore.money(o.couponAmt), "cashBack", ShopStore.money(o.cashBack),
                "unPaidAmt", "init".equals(o.status) ? p.pay() / 100.0 : 0.0, "score", o.score, "count", count,
                "goodsList", lines, "orderDiscount", orderDiscounts,
                "payTypeList", o.payType == null ? List.of() : List.of(obj("payType", o.payType)),
                "pickNo", o.pickNo, "remark", o.remark);
    }

    /** Take-out progress: waiting for payment, then preparing for five minutes, then ready for pickup. */
    private static String[] takeOutState(Order o) {
        if (!o.takeOut) return new String[]{o.status, statusName(o.status)};
        if ("init".equals(o.status)) return new String[]{"WAIT_PAY", "Awaiting payment"};
        if (!"success".equals(o.status)) return new String[]{o.status, statusName(o.status)};
        return System.currentTimeMillis() - o.paidAt < 5 * 60 * 1000 ? new String[]{"PREPARING", "Preparing"}
                : new String[]{"READY", "Ready for pickup"};
    }

    private static String statusName(String status) {
        switch (status) {
            case "init": return "UNPAID";
            case "success": return "PAID";
            default: return status.toUpperCase(Locale.US);
        }
    }

    /** One appeal per order, kept as a feedback thread. */
    private Object orderAppeal(Req r) {
        Order o = order(r, r.var("id"));
        String content = r.need("content");
        for (Feedback f : st.feedbacks.values())
            if (o.orderId.equals(f.orderId) && !"D".equals(f.status)) throw new Refused("2004", "This order already has an open appeal");
        Feedback f = st.feedback(r.user, "ORDER_APPEAL", content, o.orderId);
        st.reply(f, "SERVICE", "We have received your appeal for order " + o.orderId + " and will reply within 3 working days.");
        return ok("feedbackId", f.feedbackId);
    }

    private Object takeOutStatus(Req r) {
        List<Object> list = new ArrayList<>();
        for (String id : r.list("orderIds")) {
            Order o = st.orders.get(id);
            if (o == null || !o.userId.equals(r.user.userId) || !o.takeOut) continue;
            String[] s = takeOutState(o);
            list.add(obj("outOrderId", o.orderId, "orderStatus", s[0], "statusDesc", s[1], "userId", o.userId));
        }
        return ok("orderList", list);
    }

    private Object pickupCode(Req r) {
        Order o = order(r, r.var("id"));
        if (!o.takeOut) throw new Refused("1001", "Not a take-out order");
        if (o.pickNo == null) throw new Refused("3002", "Pay the order to get its pickup code");
        List<Object> goods = new ArrayList<>();
        for (Line l : o.pricing.lines)
            goods.add(obj("goodsId", l.goods.goodsId, "goodsName", l.goods.goodsName, "goodsNum", l.num, "onSellGoodsId",
                    l.goods.onSellGoodsId, "price", ShopStore.money(l.goods.price), "refundNum", 0));
        return ok("orderId", o.orderId, "outOrderId", o.orderId, "pickNo", o.pickNo, "pickerPhone", o.pickerPhone, "remark", o.remark,
                "storeId", o.storeId, "userId", o.userId, "type", "01", "channel", "android", "orderAmt", ShopStore.money(o.pricing.pay()),
                "orderStatus", takeOutState(o)[0], "payStatus", o.status, "createTime", o.createdAt, "isPrint", 0, "isRefund", "N",
                "goodsList", goods);
    }

    // ================================================================ take-out shop and goods

    private Object takeOutStores(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store s : st.stores.values())
            if (s.takeOut)
                list.add(obj("storeId", s.storeId, "name", s.name, "address", s.address,
                        "storeLocation", obj("latitude", s.latitude, "longitude", s.longitude)));
        return ok("storeList", list);
    }

    private static boolean open(Store s) {
        Calendar c = Calendar.getInstance();
        int minute = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        return minute >= s.opens && minute < s.closes;
    }

    private Object businessTime(Req r) {
        Store s = store(r.need("storeId"));
        return ok("duringBusiness", open(s), "data", obj("opens", hhmm(s.opens), "closes", hhmm(s.closes)));
    }

    private static String hhmm(int minutes) {
        return String.format("%02d:%02d", minutes / 60, minutes % 60);
    }

    private Object categories(Req r) {
        Store s = store(r.var("sid"));
        List<Object> list = new ArrayList<>();
        for (Category c : st.categories.values())
            if (c.storeId.equals(s.storeId))
                list.add(obj("cataId", c.cataId, "cataName", c.cataName, "storeId", s.storeId, "level", 1, "isLeaf", 1,
                        "smallPic", r.url("/img/category/" + c.cataId + ".png"), "catalogInfos", List.of()));
        return ok("catalogInfos", list);
    }

    private List<Goods> goodsIn(String storeId, String cataId, String status) {
        store(storeId);
        return filter(st.goods.values(), g -> g.storeId.equals(storeId) && (cataId == null || g.cataId.equals(cataId))
                && (status == null || status.isEmpty() || status.equals(g.status)));
    }

    private Object goods(Req r) {
        List<Goods> all = goodsIn(r.var("sid"), r.var("cid"), r.str("status"));
        List<Object> list = new ArrayList<>();
        for (Goods g : page(all, r.num("pageNum", 1), 1, r.num("pageSize", 20))) list.add(goodsView(r, g));
        return ok("goodsList", list, "count", all.size());
    }

    /** A goods item as the shop lists it; goodsDiscountAmt is its percent discount per unit. */
    private Map<String, Object> goodsView(Req r, Goods g) {
        long off = 0;
        for (Market m : st.markets)
            if ("discount".equals(m.templateType) && m.goodsIds.contains(g.goodsId)) off += g.price * m.percent / 100;
        return obj("goodsId", g.goodsId, "onSellGoodsId", g.onSellGoodsId, "storeId", g.storeId, "goodsName", g.goodsName,
                "price", ShopStore.money(g.price), "goodsDiscountAmt", ShopStore.money(off), "goodsNum", 0, "inventory", g.inventory,
                "saleCount", g.saleCount, "status", g.status, "tags", g.tags, "goodsImgUrl", r.url("/img/goods/" + g.goodsId + ".jpg"));
    }

    private Object newCart(Req r) {
        String id = st.id("CART");
        st.carts.put(id, r.user.userId);
        return ok("tosShopCartId", id);
    }

    private Map<String, Integer> basket(JsonElement list, String numKey) {
        Map<String, Integer> basket = new LinkedHashMap<>();
        if (list == null || !list.isJsonArray()) return basket;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject g = e.getAsJsonObject();
            if (!g.has("goodsId") || g.get("goodsId").isJsonNull()) throw new Refused("1001", "Missing goodsId");
            int n = g.has(numKey) && !g.get(numKey).isJsonNull() ? (int) Double.parseDouble(g.get(numKey).getAsString()) : 0;
            basket.merge(g.get("goodsId").getAsString(), n, Integer::sum);
        }
        return basket;
    }

    /** Discounts of a cart, worked out from the goods and promotions held here (the prices sent are not trusted). */
    private Object preferential(Req r) {
        Pricing p = st.price(store(r.need("storeId")).storeId, basket(r.p.get("goodsList"), "goodsNum"));
        List<Object> goods = new ArrayList<>();
        for (Line l : p.lines)
            if (l.discount > 0)
                goods.add(obj("goodsId", l.goods.goodsId, "goodsQuantity", l.num, "goodsDiscountAmt", ShopStore.money(l.discount),
                        "goodsMarketList", l.markets));
        return ok("orderPrice", ShopStore.money(p.total), "discountAmt", ShopStore.money(p.goodsDiscount + p.orderDiscount),
                "cardPayAmt", ShopStore.money(p.pay()), "goodsDiscountList", goods, "orderDiscountList", p.orderDiscounts);
    }

    /** Places a take-out order from a cart: the store must be open, the cart id unused, the goods in stock. */
    private Object takeOutOrder(Req r) {
        JsonElement dtoEl = r.p.get("orderDto");
        if (dtoEl == null || !dtoEl.isJsonObject()) throw new Refused("1001", "Missing orderDto");
        JsonObject dto = dtoEl.getAsJsonObject();
        Store s = store(dto.has("storeId") ? dto.get("storeId").getAsString() : null);
        if (!open(s)) throw new Refused("5001", s.name + " is closed now (open " + hhmm(s.opens) + "-" + hhmm(s.closes) + ")");
        String cartId = dto.has("cartId") && !dto.get("cartId").isJsonNull() ? dto.get("cartId").getAsString() : null;
        if (cartId == null || !r.user.userId.equals(st.carts.get(cartId))) throw new Refused("5003", "This cart is no longer valid");
        Order o = st.newOrder(r.user, s, basket(r.p.get("goodsList"), "goodsNum"), true);
        st.carts.remove(cartId);
        o.cartId = cartId;
        o.pickerPhone = dto.has("pickerPhone") && !dto.get("pickerPhone").isJsonNull() ? dto.get("pickerPhone").getAsString() : r.user.mobile;
        o.remark = dto.has("remark") && !dto.get("remark").isJsonNull() ? dto.get("remark").getAsString() : "";
        return ok("orderId", o.orderId, "data", obj("orderId", o.orderId, "orderAmt", ShopStore.money(o.pricing.pay())));
    }

    private Object goodsStores(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store s : st.stores.values()) list.add(obj("storeId", s.storeId, "storeName", s.name));
        return ok("gsdStoreList", list);
    }

    private Object goodsTypes(Req r) {
        Store s = store(r.var("sid"));
        List<Object> list = new ArrayList<>();
        for (Category c : st.categories.values())
            if (c.storeId.equals(s.storeId)) list.add(obj("typeId", c.cataId, "typeName", c.cataName, "storeId", s.storeId));
        return ok("typeList", list);
    }

    private Object goodsOfType(Req r) {
        List<Object> list = new ArrayList<>();
        for (Goods g : goodsIn(r.var("sid"), r.var("cid"), null)) list.add(goodsView(r, g));
        return ok("goodsList", list);
    }

    /** Goods on promotion, with the price they sell at under it. */
    private Object trending(Req r) {
        List<Object> list = new ArrayList<>();
        for (Market m : st.markets) {
            if ("full".equals(m.templateType)) continue;
            for (String gid : m.goodsIds) {
                Goods g = st.goods.get(gid);
                long price = "discount".equals(m.templateType) ? g.price - g.price * m.percent / 100 : g.price;
                list.add(obj("goodsId", g.goodsId, "goodsName", g.goodsName, "goodsPrice", ShopStore.money(price),
                        "originalPrice", ShopStore.money(g.price), "marketName", m.marketName, "storeId", g.storeId,
                        "goodsImgUrl", r.url("/img/goods/" + g.goodsId + ".jpg")));
            }
        }
        return ok("data", list);
    }

    // ================================================================ points, coupons, cards

    private Object points(Req r) {
        return ok("score", r.user.score);
    }

    /** Points expire a year after they were earned; this is what goes in the next 30 days. */
    private Map<String, Object> expiring(Req r) {
        long now = System.currentTimeMillis(), horizon = now + 30 * ShopStore.DAY, first = 0;
        int expiring = 0;
        for (Map<String, Object> f : st.scoreFlows) {
            String score = (String) f.get("score");
            if (!r.user.userId.equals(f.get("userId")) || score.startsWith("-")) continue;
            long expiry = ShopStore.parseDate((String) f.get("scoreTime"), now) + 365 * ShopStore.DAY;
            if (expiry >= now && expiry <= horizon) {
                expiring += Integer.parseInt(score);
                first = first == 0 ? expiry : Math.min(first, expiry);
            }
        }
        return ok("expireScore", Math.min(expiring, r.user.score), "expireScoreTime", first);
    }

    private Object pointCategories(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, String> e : st.catelogs.entrySet()) list.add(obj("catelogId", e.getKey(), "catelogName", e.getValue()));
        return ok("list", list);
    }

    private Object pointProducts(Req r) {
        String cat = r.str("catelogId");
        int min = r.num("minScore", 0), max = r.num("maxScore", Integer.MAX_VALUE);
        List<Product> all = filter(st.products.values(), p -> (cat == null || cat.isEmpty() || cat.equals(p.catelogId))
                && p.score >= min && p.score <= max);
        List<Object> list = new ArrayList<>();
        for (Product p : page(all, r.num("pageNum", 1), 1, r.num("pageSize", 20)))
            list.add(obj("productId", p.productId, "catelogId", p.catelogId, "productName", p.productName, "productTitle", p.productTitle,
                    "productDesc", p.productDesc, "content", "#" + r.url(p.indexImg), "indexImg", r.url(p.indexImg), "score", p.score,
                    "toDate", p.toDate, "totalNum", p.totalNum, "num", p.num));
        return ok("productList", list, "count", all.size());
    }

    private Object exchange(Req r) {
        Coupon c = st.exchange(r.user, r.need("productId"));
        return ok("data", couponView(r, c, 0), "score", r.user.score);
    }

    private Object pointFlow(Req r) {
        long from = ShopStore.parseDate(r.str("startTime"), 0), to = ShopStore.parseDate(r.str("endTime"), Long.MAX_VALUE);
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> f : st.scoreFlows) {
            long t = ShopStore.parseDate((String) f.get("scoreTime"), 0);
            if (r.user.userId.equals(f.get("userId")) && t >= from && t <= to) {
                Map<String, Object> v = new LinkedHashMap<>(f);
                v.remove("userId");
                all.add(v);
            }
        }
        return ok("mktScoreFlows", page(all, r.num("pageNum", 1), 1, r.num("pageSize", 20)), "count", all.size());
    }

    private Object exchangeRecords(Req r) {
        List<Object> all = new ArrayList<>();
        for (Map<String, Object> x : st.exchanges)
            if (r.user.userId.equals(x.get("userId"))) {
                Map<String, Object> v = new LinkedHashMap<>(x);
                v.remove("userId");
                all.add(v);
            }
        return ok("recoedList", page(all, r.num("pageNum", 1), 1, r.num("pageSize", 10)), "count", all.size());
    }

    /** scence: "1".."4" a colour, "#<address>" a picture. */
    private Map<String, Object> couponView(Req r, Coupon c, int state) {
        return obj("couponId", c.couponId, "couponName", c.couponName, "couponDesc", c.couponDesc, "showAmount", ShopStore.money(c.amount),
                "minSpend", ShopStore.money(c.minSpend), "scence", c.scence.startsWith("#") ? "#" + r.url(c.scence.substring(1)) : c.scence,
                "fromDate", c.fromDate,
                "toDate", c.toDate, "bizDate", c.bizDate, "state", state, "orderId", c.orderId);
    }

    private Object coupons(Req r) {
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Coupon c : st.coupons.values())
            if (c.userId.equals(r.user.userId) && ShopStore.usable(c, now)) list.add(couponView(r, c, 0));
        return ok("data", list);
    }

    /** Used coupons newest use first, or expired ones newest expiry first. */
    private Object pastCoupons(Req r) {
        String state = r.var("state");
        long now = System.currentTimeMillis();
        List<Coupon> list;
        if ("used".equals(state)) {
            list = filter(st.coupons.values(), c -> c.userId.equals(r.user.userId) && c.state == 1);
            list.sort((a, b) -> b.bizDate.compareTo(a.bizDate));
        } else if ("outoftime".equals(state)) {
            list = filter(st.coupons.values(), c -> c.userId.equals(r.user.userId) && c.state == 0 && !ShopStore.usable(c, now));
            list.sort((a, b) -> b.toDate.compareTo(a.toDate));
        } else throw new Refused("1001", "Unknown coupon state " + state);
        List<Object> out = new ArrayList<>();
        for (Coupon c : list) out.add(couponView(r, c, "used".equals(state) ? 1 : 2));
        return ok("data", out);
    }

    private List<Card> cardsOf(User u) {
        return filter(st.cards.values(), c -> c.userId.equals(u.userId));
    }

    private Object cardInfo(Req r) {
        List<Object> list = new ArrayList<>();
        for (Card c : cardsOf(r.user)) {
            boolean cash = ShopStore.holdsMoney(c);
            list.add(obj("cardId", c.cardId, "cardType", c.cardType, "cardName", c.cardName, "cardDesc", c.cardDesc, "userId", c.userId,
                    "cardTemplateId", c.cardTemplateId, "scence", r.url(c.scence), "status", c.status, "channel", "android",
                    "value", cash ? ShopStore.money(c.value) : String.valueOf(c.consumptionValue), "valueAmount", ShopStore.money(c.value),
                    "origAmount", ShopStore.money(c.orig),
                    "level", c.level, "levelUpValue", c.levelUpValue == Integer.MAX_VALUE ? c.consumptionValue : c.levelUpValue,
                    "consumptionValue", c.consumptionValue, "levelUpType", cash ? null : "CONSUMPTION",
                    "arg", c.percent > 0 ? "{\"rule\":{\"percentage\":\"" + c.percent + "\",\"type\":\"CASH_BACK\"}}" : null,
                    "toDate", ShopStore.date(System.currentTimeMillis() + 365 * ShopStore.DAY)));
        }
        return ok("data", list);
    }

    private Object userCards(Req r) {
        List<Object> list = new ArrayList<>();
        for (Card c : cardsOf(r.user))
            list.add(obj("cardId", c.cardId, "cardName", c.cardName, "cardDesc", c.cardDesc, "cardType", c.cardType, "status", c.status,
                    "scence", r.url(c.scence)));
        return ok("data", list);
    }

    /** The request's status is where the user put the switch (1 = on, 0 = off: both card screens send it so); the
     * card's status, which the reply gives, is 0 = on, 1 = off. */
    private Object cardSwitch(Req r) {
        Card c = st.cards.get(r.need("cardId"));
        if (c == null || !c.userId.equals(r.user.userId)) throw new Refused("404", "No such card");
        int status = r.num("status", -1);
        if (status != 0 && status != 1) throw new Refused("1001", "status must be 0 or 1");
        c.status = status == 1 ? 0 : 1;
        return ok("status", c.status, "cardId", c.cardId);
    }

    private Object cardFlow(Req r) {
        Card c = st.cards.get(r.need("cardId"));
        if (c == null || !c.userId.equals(r.user.userId)) throw new Refused("404", "No such card");
        return ok("cardFlows", page(c.flows, r.num("pageNum", 1), 1, r.num("pageSize", 10)), "spareAmount", ShopStore.money(c.value),
                "count", c.flows.size());
    }

    /** The membership tiers of the ladder card. */
    private Object cardTemplates(Req r) {
        List<Object> list = new ArrayList<>();
        String[] names = {"Member", "Silver", "Gold", "Platinum"};
        int value = 0;
        for (int i = 0; i < names.length; i++) {
            list.add(obj("cardTemplateId", "T2-" + i, "cardName", names[i], "cardType", "LADDER_CARD", "channel", "android",
                    "cardDesc", i == 0 ? "Everyone starts here" : "Spend $" + value + " in a year", "value", value, "limitday", 365,
                    "scene", r.url("/img/tier/" + names[i].toLowerCase(Locale.US) + ".png")));
            value = value == 0 ? 100 : value * 3;
        }
        return ok("levelCardTemplateList", list);
    }

    // ================================================================ feedback

    private Map<String, Object> feedbackView(Feedback f) {
        int unread = 0;
        for (Reply x : f.replies) if (!x.read) unread++;
        return obj("feedbackId", f.feedbackId, "feedbackType", f.feedbackType, "feedbackDesc", f.feedbackDesc, "gmtCreate", f.gmtCreate,
                "feedbackStatus", f.status, "unreadMsgCount", String.valueOf(unread), "orderId", f.orderId, "score", f.score);
    }

    private Feedback feedback(Req r, String id) {
        Feedback f = st.feedbacks.get(id);
        if (f == null || !f.userId.equals(r.user.userId)) throw new Refused("404", "No such feedback");
        return f;
    }

    private Object feedbackList(Req r) {
        List<Feedback> mine = filter(st.feedbacks.values(), f -> f.userId.equals(r.user.userId));
        Collections.reverse(mine);
        List<Object> list = new ArrayList<>();
        for (Feedback f : page(mine, r.num("pageNum", 1), 1, r.num("pageSize", 20))) list.add(feedbackView(f));
        return ok("data", obj("feedbackList", list, "count", mine.size()));
    }

    private Object feedbackCreate(Req r) {
        String content = r.need("content");
        String type = r.str("feedbackType") != null ? r.str("feedbackType") : r.str("type");
        Feedback f = st.feedback(r.user, type == null || type.isEmpty() ? "OTHER" : type, content, r.str("orderId"));
        st.reply(f, "SERVICE", "Thank you for your feedback. Our team will get back to you shortly.");
        return ok("feedbackId", f.feedbackId, "data", feedbackView(f));
    }

    /** The thread; reading it marks the shop's replies read. */
    private Object feedbackDetail(Req r) {
        Feedback f = feedback(r, r.var("id"));
        List<Object> replies = new ArrayList<>();
        for (Reply x : f.replies) {
            replies.add(obj("replyId", x.replyId, "content", x.content, "replyType", x.replyType, "gmtCreate", x.gmtCreate));
            x.read = true;
        }
        Map<String, Object> data = feedbackView(f);
        data.put("feedbackReplyList", replies);
        Map<String, Object> m = ok("data", data);
        m.putAll(data);
        return m;
    }

    private Object feedbackReply(Req r) {
        Feedback f = feedback(r, r.var("id"));
        if ("D".equals(f.status)) throw new Refused("2005", "This feedback is closed");
        st.reply(f, "USER", r.need("content"));
        return ok();
    }

    /** Rates the answer; this closes the thread. */
    private Object feedbackEvaluate(Req r) {
        Feedback f = feedback(r, r.var("id"));
        if ("D".equals(f.status)) throw new Refused("2005", "This feedback is closed");
        f.score = r.num("score", 0);
        f.evaluation = r.str("content");
        f.status = "D";
        return ok();
    }

    // ================================================================ faces

    /** Stores that take faces, with the state of the user's face there ("00" binding, "01" failed, "02" bound). */
    private Object faceStores(Req r) {
        List<Object> list = new ArrayList<>();
        for (Store s : st.stores.values()) {
            if (!s.face) continue;
            String status = null;
            for (Face f : st.faces.values()) if (f.userId.equals(r.user.userId) && f.stores.containsKey(s.storeId)) status = f.stores.get(s.storeId);
            list.add(obj("storeId", s.storeId, "name", s.name, "address", s.address, "latitude", s.latitude, "longitude", s.longitude,
                    "status", status));
        }
        return ok("storeList", list);
    }

    /** Permission to upload one file: PUT it to uploadUrl (on this machine) with this Authorization header. */
    private Object uploadSign(Req r) {
        String name = r.need("fileName").replaceAll("^/+", "");
        if (!name.matches("[\\w.-]+")) throw new Refused("1001", "Invalid file name");
        String auth = "ZV " + st.secret(16);
        uploadSigns.put(name, auth);
        return ok("bucket", "faces", "region", "local", "authorization", auth, "uploadUrl", r.url("/files/faces/" + name));
    }

    private Object faceUploaded(Req r) {
        String name = r.need("fileName");
        if (!files.containsKey(name)) throw new Refused("1001", "The file was not uploaded");
        Face f = new Face();
        f.resourceId = st.id("FACE");
        f.userId = r.user.userId;
        f.fileName = name;
        f.resourceUrl = "/files/faces/" + name;
        st.faces.put(f.resourceId, f);
        // resourceValue is the stored file's name: the app binds the face with it (fileName of URL_FACE_BIND).
        return ok("data", obj("resourceId", f.resourceId, "resourceValue", f.fileName));
    }

    private Object userFaces(Req r) {
        List<Object> list = new ArrayList<>();
        for (Face f : st.faces.values()) {
            if (!f.userId.equals(r.user.userId)) continue;
            List<Object> stores = new ArrayList<>();
            for (Map.Entry<String, String> e : f.stores.entrySet())
                stores.add(obj("storeId", e.getKey(), "storeName", st.stores.get(e.getKey()).name, "status", e.getValue()));
            list.add(obj("resourceId", f.resourceId, "fileName", f.fileName, "resourceUrl", r.url(f.resourceUrl), "resourceStoreList", stores));
        }
        return ok("data", list);
    }

    private Object faceDelete(Req r) {
        Face f = st.faces.get(r.need("resourceId"));
        if (f == null || !f.userId.equals(r.user.userId)) throw new Refused("404", "No such face");
        st.faces.remove(f.resourceId);
        files.remove(f.fileName);
        return ok();
    }

    /** Starts binding a face to stores; the result is ready from the second look at it on. */
    private Object faceBind(Req r) {
        Face f = st.faces.get(r.str("faceId") != null ? r.str("faceId") : r.need("resourceId"));
        if (f == null || !f.userId.equals(r.user.userId)) throw new Refused("404", "No such face");
        String fileName = r.str("fileName");
        if (fileName != null && !fileName.equals(f.fileName)) throw new Refused("1001", "The file does not belong to this face");
        List<String> storeIds = r.list("storeIds");
        if (storeIds.isEmpty()) throw new Refused("1001", "Choose at least one store");
        for (String id : storeIds) if (!store(id).face) throw new Refused("1001", "This store does not take faces");
        BindApply a = new BindApply();
        a.applyId = st.id("BA");
        a.faceId = f.resourceId;
        a.storeIds = storeIds;
        st.applies.put(a.applyId, a);
        for (String id : storeIds) f.stores.put(id, "00");
        return ok("applyId", a.applyId);
    }

    private Object faceBindResult(Req r) {
        BindApply a = st.applies.get(r.need("applyId"));
        Face f = a == null ? null : st.faces.get(a.faceId);
        if (a == null) throw new Refused("404", "No such application");
        if (f == null) return ok("status", "fail", "result", "The face was deleted");
        if (!f.userId.equals(r.user.userId)) throw new Refused("404", "No such application");
        // Binding is done by the second poll (the app polls every few seconds).
        if (a.polls++ == 0) return ok("status", "binding", "result", "Binding");
        for (String id : a.storeIds) f.stores.put(id, "02");
        return ok("status", "success", "result", "Bound to " + a.storeIds.size() + " store(s)");
    }
}
