// Stand-in for the shop's API server: its data, kept in memory, and the business rules that work on it
// (prices and discounts, payments, points, coupons, cards). ShopServer turns HTTP requests into calls here.
package stubs.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

final class ShopStore {

    /** A refused request: code and message go back to the app. */
    static final class Refused extends RuntimeException {
        final String code;

        Refused(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    // pay type codes, as the app's enums.PayType holds them
    static final String GRABPAY = "grabpay", ADYEN = "adyen", NETS = "nets", DBS = "dbs_paylah";
    static final String[] PAY_TYPES = {GRABPAY, ADYEN, NETS, DBS};
    static final String[] PAY_TYPE_NAMES = {"GrabPay", "Credit / Debit Card", "NETS", "DBS PayLah!"};
    static final long DAY = 24 * 3600 * 1000L;

    static final class User {
        String userId, mobile, region, password, nickName, pushToken, defaultPayType, netsUuid;
        long balance, bonus;            // wallet: topped-up and given money, cents
        int score;                      // points
        long cfaUntil, cfaAmount;       // NETS pre-authorisation: valid until (ms) and amount (cents)
        final Map<String, Sign> signs = new LinkedHashMap<>();
        final Map<String, String> bonusDays = new LinkedHashMap<>();  // storeId -> day of the last daily bonus
    }

    static final class Sign {
        String payType, thirdAccount;
        long signedAt;
    }

    static final class Store {
        String storeId, name, address, latitude, longitude;
        int opens, closes;              // minutes of the day
        boolean takeOut, face;
    }

    static final class Category {
        String cataId, cataName, storeId;
    }

    static final class Goods {
        String goodsId, onSellGoodsId, storeId, cataId, goodsName, status = "ON_SELL";
        long price;                     // cents
        int inventory, saleCount;
        List<String> tags = new ArrayList<>();
    }

    /** A promotion. "discount": percent off each unit of its goods; "combo": one of each of its goods for
     * a set price; "full": an order of at least threshold gets amount off. */
    static final class Market {
        String marketId, marketName, marketType, templateType, storeId;
        List<String> goodsIds = new ArrayList<>();
        int percent;
        long price, threshold, amount;
    }

    static final class Line {
        Goods goods;
        int num;
        long discount;                  // cents, for the whole line
        final List<Map<String, Object>> markets = new ArrayList<>();
    }

    /** Prices of a basket: lines with their discounts, order-level discounts, totals in cents. */
    static final class Pricing {
        final List<Line> lines = new ArrayList<>();
        final List<Map<String, Object>> orderDiscounts = new ArrayList<>();
        long total, goodsDiscount, orderDiscount;

        long pay() {
            return total - goodsDiscount - orderDiscount;
        }
    }

    static final class Order {
        String orderId, userId, storeId, orderType, status = "init", payType, gmtCreate, cartId;
        String pickNo, pickerPhone, remark;
        long createdAt, paidAt;
        long couponAmt, cardAmt, cashBack;
        int score;
        boolean takeOut;
        Pricing pricing;
    }

    static final class Coupon {
        String couponId, userId, couponName, couponDesc, scence, fromDate, toDate, bizDate, orderId;
        long amount, minSpend;          // cents
        int state;                      // 0 usable, 1 used
    }

    static final class Product {
        String productId, catelogId, productName, productTitle, productDesc, content, indexImg, toDate;
        int score, totalNum, num;
        long couponAmount, couponMinSpend;
        int couponDays;
    }

    static final class Card {
        String cardId, userId, cardType, cardName, cardDesc, scence, level, cardTemplateId;
        int status, percent, levelUpValue, consumptionValue;
        long value;                     // cash-back card: money on the card, cents
        long orig;                      // all money ever put on the card, cents
        final List<Map<String, Object>> flows = new ArrayList<>();
    }

    static final class Feedback {
        String feedbackId, userId, feedbackType, feedbackDesc, gmtCreate, orderId, status = "A", evaluation;
        int score;
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        String replyId, content, replyType, gmtCreate;
        boolean read;
    }

    static final class Face {
        String resourceId, userId, fileName, resourceUrl;
        final Map<String, String> stores = new LinkedHashMap<>();   // storeId -> "00" binding, "01" failed, "02" bound
    }

    static final class BindApply {
        String applyId, faceId;
        List<String> storeIds;
        int polls;
    }

    static final class RechargeGoods {
        String goodsId, goodsName;
        long price, give, couponAmount;
    }

    static final class RechargeOrder {
        String orderId, userId, status = "init", payType, gmtCreate;
        long amount, give, couponAmount;
    }

    final SecureRandom random = new SecureRandom();
    private final AtomicLong seq = new AtomicLong(10000);

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new LinkedHashMap<>();         // token -> userId
    final Map<String, Store> stores = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Goods> goods = new LinkedHashMap<>();
    final List<Market> markets = new ArrayList<>();
    final Map<String, Order> orders = new LinkedHashMap<>();
    final Map<String, Coupon> coupons = new LinkedHashMap<>();
    final Map<String, String> catelogs = new LinkedHashMap<>();       // catelogId -> name
    final Map<String, Product> products = new LinkedHashMap<>();
    final List<Map<String, Object>> scoreFlows = new ArrayList<>();   // each with a transient "userId"
    final List<Map<String, Object>> exchanges = new ArrayList<>();
    final Map<String, Card> cards = new LinkedHashMap<>();
    final Map<String, Feedback> feedbacks = new LinkedHashMap<>();
    final Map<String, Face> faces = new LinkedHashMap<>();
    final Map<String, BindApply> applies = new LinkedHashMap<>();
    final Map<String, RechargeGoods> rechargeGoods = new LinkedHashMap<>();
    final Map<String, RechargeOrder> rechargeOrders = new LinkedHashMap<>();
    final Map<String, String> carts = new LinkedHashMap<>();          // cart id -> userId
    final Map<String, String> entryCodes = new LinkedHashMap<>();     // userId -> current entry QR code

    String id(String prefix) {
        return prefix + seq.incrementAndGet();
    }

    String secret(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x));
        return s.toString();
    }

    static String date(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    static String day(long ms) {
        return date(ms).substring(0, 10);
    }

    static long parseDate(String s, long fallback) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(s).getTime();
        } catch (Exception e) {
            return fallback;
        }
    }

    static String money(long cents) {
        return String.format(Locale.US, "%.2f", cents / 100.0);
    }

    // ---------------------------------------------------------------- users and payment methods

    User userByPhone(String region, String phone) {
        for (User u : users.values())
            if (u.mobile.equals(phone) && (region == null || region.isEmpty() || region.equals(u.region))) return u;
        return null;
    }

    User register(String region, String phone) {
        User u = new User();
        u.userId = id("U");
        u.region = region;
        u.mobile = phone;
        u.nickName = "User " + phone.substring(Math.max(0, phone.length() - 4));
        users.put(u.userId, u);
        long now = System.currentTimeMillis();
        issueCoupon(u, "Welcome $3 off", "$3 off your first purchase of $10 or more", 300, 1000, 30, "1");
        card(u, "CASH_BACK_CARD", "Cash Back Card", "5% of every purchase back on this card", now);
        card(u, "LADDER_CARD", "Member", "Spend $100 to reach Silver", now);
        return u;
    }

    String login(User u) {
        String token = secret(16);
        tokens.put(token, u.userId);
        return token;
    }

    Sign sign(User u, String payType, String account) {
        Sign s = new Sign();
        s.payType = payType;
        s.thirdAccount = account;
        s.signedAt = System.currentTimeMillis();
        u.signs.put(payType, s);
        if (u.defaultPayType == null || !u.signs.containsKey(u.defaultPayType)) u.defaultPayType = payType;
        return s;
    }

    void unsign(User u, String payType) {
        if (u.signs.remove(payType) == null) throw new Refused("3001", "This payment method is not linked");
        if (NETS.equals(payType)) {
            u.netsUuid = null;
            u.cfaUntil = 0;
        }
        if (payType.equals(u.defaultPayType))
            u.defaultPayType = u.signs.isEmpty() ? null : u.signs.keySet().iterator().next();
    }

    boolean hasUnpaidOrder(User u) {
        for (Order o : orders.values()) if (o.userId.equals(u.userId) && "init".equals(o.status)) return true;
        return false;
    }

    // ---------------------------------------------------------------- prices and discounts

    /** Prices a basket (goodsId -> quantity) of one store from the goods and promotions held here. */
    Pricing price(String storeId, Map<String, Integer> basket) {
        Pricing p = new Pricing();
        Map<String, Line> byGoods = new LinkedHashMap<>();
        for (Map.Entry<String, Integer> e : basket.entrySet()) {
            Goods g = goods.get(e.getKey());
            if (g == null || !g.storeId.equals(storeId)) throw new Refused("5002", "Goods not sold here: " + e.getKey());
            if (e.getValue() <= 0) continue;
            Line l = new Line();
            l.goods = g;
            l.num = e.getValue();
            p.lines.add(l);
            byGoods.put(g.goodsId, l);
            p.total += g.price * l.num;
        }
        for (Market m : markets) {
            if (!m.storeId.equals(storeId)) continue;
            if ("discount".equals(m.templateType)) {
                for (String gid : m.goodsIds) {
                    Line l = byGoods.get(gid);
                    if (l == null) continue;
                    long d = l.goods.price * l.num * m.percent / 100;
                    addGoodsDiscount(l, m, d, l.num, 1);
                }
            } else if ("combo".equals(m.templateType)) {
                int sets = Integer.MAX_VALUE;
                long full = 0;
                for (String gid : m.goodsIds) {
                    Line l = byGoods.get(gid);
                    sets = Math.min(sets, l == null ? 0 : l.num);
                    full += goods.get(gid).price;
                }
                if (sets == 0 || sets == Integer.MAX_VALUE || full <= m.price) continue;
                long off = full - m.price, given = 0;
                for (int i = 0; i < m.goodsIds.size(); i++) {
                    Line l = byGoods.get(m.goodsIds.get(i));
                    // the saving of one set is shared by price; the last goods takes the rounding
                    long share = i == m.goodsIds.size() - 1 ? off - given : off * l.goods.price / full;
                    given += share;
                    addGoodsDiscount(l, m, share, 1, sets);
                }
            }
        }
        for (Line l : p.lines) p.goodsDiscount += l.discount;
        for (Market m : markets) {
            if (!m.storeId.equals(storeId) || !"full".equals(m.templateType)) continue;
            if (p.total - p.goodsDiscount - p.orderDiscount >= m.threshold) {
                p.orderDiscount += m.amount;
                Map<String, Object> d = new LinkedHashMap<>();
                d.put("marketId", m.marketId);
                d.put("marketName", m.marketName);
                d.put("marketType", m.marketType);
                d.put("marketTemplateType", m.templateType);
                d.put("marketDiscountAmt", money(m.amount));
                p.orderDiscounts.add(d);
            }
        }
        return p;
    }

    /** amount: the discount of one set of quantity units; frequency: the sets. */
    private static void addGoodsDiscount(Line l, Market m, long amount, int quantity, int frequency) {
        l.discount += amount * frequency;
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("marketId", m.marketId);
        d.put("marketName", m.marketName);
        d.put("marketType", m.marketType);
        d.put("marketTemplateType", m.templateType);
        d.put("marketDiscountAmt", money(amount));
        d.put("quantity", quantity);
        d.put("frequency", frequency);
        l.markets.add(d);
    }

    Order newOrder(User u, Store s, Map<String, Integer> basket, boolean takeOut) {
        Pricing p = price(s.storeId, basket);
        if (p.lines.isEmpty()) throw new Refused("1001", "The cart is empty");
        for (Line l : p.lines) {
            if (!"ON_SELL".equals(l.goods.status)) throw new Refused("5002", l.goods.goodsName + " is not on sale");
            if (l.goods.inventory < l.num) throw new Refused("5002", l.goods.goodsName + " is out of stock");
        }
        for (Line l : p.lines) {
            l.goods.inventory -= l.num;
            l.goods.saleCount += l.num;
            if (l.goods.inventory == 0) l.goods.status = "EMPTY_STOCK";
        }
        Order o = new Order();
        o.orderId = id("SO");
        o.userId = u.userId;
        o.storeId = s.storeId;
        o.takeOut = takeOut;
        o.orderType = takeOut ? "05" : "01";
        o.createdAt = System.currentTimeMillis();
        o.gmtCreate = date(o.createdAt);
        o.pricing = p;
        orders.put(o.orderId, o);
        return o;
    }

    // ---------------------------------------------------------------- paying

    /** Pays an unpaid order of u with a linked method: uses the best coupon, then points and cards. */
    void pay(User u, Order o, String payType) {
        if (!u.userId.equals(o.userId)) throw new Refused("404", "No such order");
        if (!"init".equals(o.status)) throw new Refused("OMS0020041", "This order is not waiting for payment");
        if (!u.signs.containsKey(payType)) throw new Refused("3001", "Link this payment method first");
        long due = o.pricing.pay();
        Coupon best = null;
        long now = System.currentTimeMillis();
        for (Coupon c : coupons.values())
            if (c.userId.equals(u.userId) && usable(c, now) && c.minSpend <= due && (best == null || c.amount > best.amount))
                best = c;
        if (best != null) {
            o.couponAmt = Math.min(best.amount, due);
            best.state = 1;
            best.bizDate = date(now);
            best.orderId = o.orderId;
            due -= o.couponAmt;
        }
        Store s = stores.get(o.storeId);
        for (Card c : cards.values()) {
            if (!c.userId.equals(u.userId)) continue;
            if (holdsMoney(c) && c.value > 0 && c.status == 0) {
                o.cardAmt = Math.min(c.value, due);
                due -= o.cardAmt;
                c.value -= o.cardAmt;
                if (o.cardAmt > 0) cardFlow(c, "04", "Spent", -o.cardAmt, s, o, now);
            }
        }
        o.status = "success";
        o.payType = payType;
        o.paidAt = now;
        o.score = (int) (due / 100);
        if (o.takeOut) o.pickNo = String.format("%04d", random.nextInt(10000));
        addScore(u, o.score, "CONSUME", o.orderId, now);
        for (Card c : cards.values()) {
            if (!c.userId.equals(u.userId)) continue;
            if ("CASH_BACK_CARD".equals(c.cardType)) {
                o.cashBack = due * c.percent / 100;
                c.value += o.cashBack;
                c.orig += o.cashBack;
                if (o.cashBack > 0) cardFlow(c, "08", "Cash back", o.cashBack, s, o, now);
            } else if ("LADDER_CARD".equals(c.cardType)) {
                c.consumptionValue += (int) (due / 100);
                cardFlow(c, o.takeOut ? "05" : "02", "Purchase", due, s, o, now);
                while (c.consumptionValue >= c.levelUpValue) levelUp(c, s, o, now);
            }
        }
    }

    private static final String[] LEVELS = {"Member", "Silver", "Gold", "Platinum"};

    private void levelUp(Card c, Store s, Order o, long now) {
        int i = java.util.Arrays.asList(LEVELS).indexOf(c.level);
        if (i < 0 || i == LEVELS.length - 1) {
            c.levelUpValue = Integer.MAX_VALUE;
            return;
        }
        c.level = LEVELS[i + 1];
        c.cardName = c.level;
        c.levelUpValue *= 3;
        c.cardDesc = i + 2 < LEVELS.length ? "Spend $" + c.levelUpValue + " to reach " + LEVELS[i + 2] : "Top tier";
        cardFlow(c, "06", "Upgraded to " + c.level, 0, s, o, now);
    }

    void cardFlow(Card c, String type, String typeDesc, long amount, Store s, Order o, long now) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("cardId", c.cardId);
        f.put("cardType", c.cardType);
        f.put("type", type);
        f.put("typeDesc", typeDesc);
        f.put("amount", money(amount));
        f.put("flowDate", date(now));
        f.put("storeName", s == null ? "" : s.name);
        f.put("orderId", o == null ? "" : o.orderId);
        f.put("ext", "{\"billsCashBackAmt\":\"" + money(o == null ? 0 : o.cashBack) + "\"}");
        f.put("spareAmount", money(c.value));
        c.flows.add(0, f);
    }

    void addScore(User u, int score, String type, String bizId, long when) {
        if (score == 0) return;
        u.score += score;
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("userId", u.userId);
        f.put("bizId", bizId);
        f.put("score", String.valueOf(score));
        f.put("scoreType", type);
        f.put("scoreTime", date(when));
        scoreFlows.add(0, f);
    }

    // ---------------------------------------------------------------- coupons, cards, points

    static boolean usable(Coupon c, long now) {
        return c.state == 0 && parseDate(c.toDate, 0) >= now;
    }

    Coupon issueCoupon(User u, String name, String desc, long amount, long minSpend, int days, String scence) {
        long now = System.currentTimeMillis();
        Coupon c = new Coupon();
        c.couponId = id("C");
        c.userId = u.userId;
        c.couponName = name;
        c.couponDesc = desc;
        c.amount = amount;
        c.minSpend = minSpend;
        c.scence = scence;
        c.fromDate = date(now);
        c.toDate = date(now + days * DAY);
        coupons.put(c.couponId, c);
        return c;
    }

    /** A cash card (money loaded on it) or a cash-back card (the cash back earned is money on it): both pay for orders. */
    static boolean holdsMoney(Card c) {
        return "CASH_CARD".equals(c.cardType) || "CASH_BACK_CARD".equals(c.cardType);
    }

    Card card(User u, String type, String name, String desc, long now) {
        Card c = new Card();
        c.cardId = id("K");
        c.userId = u.userId;
        c.cardType = type;
        c.cardName = name;
        c.cardDesc = desc;
        c.cardTemplateId = holdsMoney(c) ? "T1" : "T2";
        c.scence = "/img/card_" + type.toLowerCase(Locale.US) + ".png";
        if ("CASH_BACK_CARD".equals(type)) c.percent = 5;
        if (!holdsMoney(c)) {
            c.level = LEVELS[0];
            c.levelUpValue = 100;
        }
        cards.put(c.cardId, c);
        return c;
    }

    /** Spends points on a product: checks stock and points, takes the points and issues the product's coupon. */
    Coupon exchange(User u, String productId) {
        Product p = products.get(productId);
        long now = System.currentTimeMillis();
        if (p == null) throw new Refused("404", "No such reward");
        if (parseDate(p.toDate, 0) < now) throw new Refused("2002", "This reward has ended");
        if (p.num >= p.totalNum) throw new Refused("2002", "This reward is sold out");
        if (u.score < p.score) throw new Refused("2001", "Not enough points: " + p.score + " needed, " + u.score + " held");
        p.num++;
        Coupon c = issueCoupon(u, p.productName, p.productDesc, p.couponAmount, p.couponMinSpend, p.couponDays, "#" + p.indexImg);
        addScore(u, -p.score, "EXCHANGE", c.couponId, now);
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("userId", u.userId);
        r.put("exchangeId", id("X"));
        r.put("productId", p.productId);
        r.put("productName", p.productName);
        r.put("couponId", c.couponId);
        r.put("score", p.score);
        r.put("exchangeTime", date(now));
        exchanges.add(0, r);
        return c;
    }

    // ---------------------------------------------------------------- demo data

    static ShopStore seeded() {
        ShopStore st = new ShopStore();
        long now = System.currentTimeMillis();
        Store a = st.store("S001", "Orchard Central (OC)", "181 Orchard Road, #B1-05, Singapore 238896", "1.3006", "103.8397", 0, 24 * 60);
        Store b = st.store("S002", "Tampines Hub (TH)", "1 Tampines Walk, #01-21, Singapore 528523", "1.3530", "103.9404", 7 * 60, 22 * 60);

        for (Store s : new Store[]{a, b}) {
            String p = s.storeId.substring(1);
            st.category("C" + p + "1", "Drinks", s);
            st.category("C" + p + "2", "Snacks", s);
            st.category("C" + p + "3", "Meals", s);
            st.goods("G" + p + "01", "C" + p + "1", "Iced Lemon Tea", 220, 40, s, "new");
            st.goods("G" + p + "02", "C" + p + "1", "Kopi O", 180, 60, s);
            st.goods("G" + p + "03", "C" + p + "1", "Mineral Water 500ml", 120, 100, s);
            st.goods("G" + p + "11", "C" + p + "2", "Kaya Toast", 250, 30, s, "hot");
            st.goods("G" + p + "12", "C" + p + "2", "Potato Chips", 300, 25, s);
            st.goods("G" + p + "21", "C" + p + "3", "Chicken Rice", 550, 20, s, "hot");
            st.goods("G" + p + "22", "C" + p + "3", "Nasi Lemak", 480, 0, s);
            st.market("M" + p + "1", "Tea 20% off", "discount", s, 20, 0, 0, "G" + p + "01");
            st.market("M" + p + "2", "Breakfast set", "combo", s, 0, 380, 0, "G" + p + "02", "G" + p + "11");
            st.market("M" + p + "3", "$2 off $15", "full", s, 0, 200, 1500);
        }

        st.catelogs.put("PC1", "Vouchers");
        st.catelogs.put("PC2", "Drinks");
        st.product("P1", "PC1", "$5 Voucher", "$5 off a purchase of $20 or more", 500, 100, 500, 2000);
        st.product("P2", "PC1", "$10 Voucher", "$10 off a purchase of $35 or more", 900, 50, 1000, 3500);
        st.product("P3", "PC2", "Free Kopi O", "$1.80 off any purchase", 150, 200, 180, 0);
        st.product("P4", "PC2", "Free Lemon Tea", "$2.20 off any purchase", 200, 1, 220, 0).num = 1;

        RechargeGoods r1 = st.rechargeGoods("R1", "Top up $20", 2000, 0, 0);
        RechargeGoods r2 = st.rechargeGoods("R2", "Top up $50, get $5", 5000, 500, 0);
        RechargeGoods r3 = st.rechargeGoods("R3", "Top up $100, get $15 and a $5 voucher", 10000, 1500, 500);

        User u = st.register("+65", "91234567");
        u.nickName = "Alex Tan";
        u.password = "demo1234";
        u.balance = 2500;
        u.bonus = 300;
        st.sign(u, GRABPAY, "+65 ****4567");
        st.addScore(u, 320, "REGISTER", u.userId, now - 360 * DAY);
        st.addScore(u, 180, "CONSUME", "SO9001", now - 20 * DAY);
        Coupon old = st.issueCoupon(u, "$1 off", "$1 off any purchase", 100, 0, 7, "#/img/coupon_1off.png");
        old.fromDate = date(now - 40 * DAY);
        old.toDate = date(now - 33 * DAY);

        Order paid = st.newOrder(u, a, map("G00101", 2, "G00111", 1, "G00102", 1), false);
        st.pay(u, paid, GRABPAY);
        paid.createdAt -= 2 * DAY;
        paid.gmtCreate = date(paid.createdAt);
        st.newOrder(u, b, map("G00221", 1, "G00203", 2), true);

        Feedback f = st.feedback(u, "SUGGESTION", "Please stock more oat milk at Orchard Central.", null);
        st.reply(f, "SERVICE", "Thank you! We have passed this on to the store team.");
        return st;
    }

    private static Map<String, Integer> map(Object... kv) {
        Map<String, Integer> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], (Integer) kv[i + 1]);
        return m;
    }

    private Store store(String id, String name, String address, String lat, String lng, int opens, int closes) {
        Store s = new Store();
        s.storeId = id;
        s.name = name;
        s.address = address;
        s.latitude = lat;
        s.longitude = lng;
        s.opens = opens;
        s.closes = closes;
        s.takeOut = true;
        s.face = true;
        stores.put(id, s);
        return s;
    }

    private void category(String id, String name, Store s) {
        Category c = new Category();
        c.cataId = id;
        c.cataName = name;
        c.storeId = s.storeId;
        categories.put(id, c);
    }

    private void goods(String id, String cataId, String name, long price, int inventory, Store s, String... tags) {
        Goods g = new Goods();
        g.goodsId = id;
        g.onSellGoodsId = "OS" + id;
        g.storeId = s.storeId;
        g.cataId = cataId;
        g.goodsName = name;
        g.price = price;
        g.inventory = inventory;
        if (inventory == 0) g.status = "EMPTY_STOCK";
        g.tags.addAll(java.util.Arrays.asList(tags));
        goods.put(id, g);
    }

    private void market(String id, String name, String template, Store s, int percent, long price, long threshold, String... goodsIds) {
        Market m = new Market();
        m.marketId = id;
        m.marketName = name;
        m.marketType = "ACTIVITY";
        m.templateType = template;
        m.storeId = s.storeId;
        m.percent = percent;
        m.price = price;
        m.threshold = threshold;
        m.amount = "full".equals(template) ? price : 0;
        m.goodsIds.addAll(java.util.Arrays.asList(goodsIds));
        markets.add(m);
    }

    private Product product(String id, String catelogId, String name, String desc, int score, int total, long amount, long minSpend) {
        Product p = new Product();
        p.productId = id;
        p.catelogId = catelogId;
        p.productName = name;
        p.productTitle = name;
        p.productDesc = desc;
        p.indexImg = "/img/product_" + id + ".png";
        p.content = "#" + p.indexImg;
        p.score = score;
        p.totalNum = total;
        p.toDate = date(System.currentTimeMillis() + 180 * DAY);
        p.couponAmount = amount;
        p.couponMinSpend = minSpend;
        p.couponDays = 30;
        products.put(id, p);
        return p;
    }

    private RechargeGoods rechargeGoods(String id, String name, long price, long give, long coupon) {
        RechargeGoods g = new RechargeGoods();
        g.goodsId = id;
        g.goodsName = name;
        g.price = price;
        g.give = give;
        g.couponAmount = coupon;
        rechargeGoods.put(id, g);
        return g;
    }

    Feedback feedback(User u, String type, String content, String orderId) {
        Feedback f = new Feedback();
        f.feedbackId = id("F");
        f.userId = u.userId;
        f.feedbackType = type;
        f.feedbackDesc = content;
        f.orderId = orderId;
        f.gmtCreate = date(System.currentTimeMillis());
        // The description opens the thread (the app shows it above the replies); it is no reply itself.
        feedbacks.put(f.feedbackId, f);
        return f;
    }

    Reply reply(Feedback f, String type, String content) {
        Reply r = new Reply();
        r.replyId = id("FR");
        r.replyType = type;
        r.content = content;
        r.gmtCreate = date(System.currentTimeMillis());
        r.read = "USER".equals(type);
        f.replies.add(r);
        return r;
    }
}
