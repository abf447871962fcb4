package zenvoza.cloudpick.utils;

/**
 * Server addresses and app-wide values.
 * The server is a setting: the Java system property {@code zenvoza.server} (default http://127.0.0.1:8765).
 * A "%s" in a URL is filled in by the caller with String.format (user id, store id, ...).
 */
public class Constants {

    public static final String BASE_URL = System.getProperty("zenvoza.server", "http://127.0.0.1:8765");

    /** Interval of the entry QR code's automatic refresh, in milliseconds. */
    public static final long REFRESH_QRCODE_INTERVAL = 60 * 1000L;

    // app configuration
    public static final String URL_CFG = BASE_URL + "/api/config";
    public static final String URL_SDK_INFO = BASE_URL + "/api/device/sdk-info";
    public static final String URL_BANNER = BASE_URL + "/api/banners";

    // home tab
    public static final String URL_QRCODE = BASE_URL + "/api/entry/qrcode";
    public static final String URL_DAILY_BONUS = BASE_URL + "/api/daily-bonus";
    public static final String URL_DIALOG_MESSAGE = BASE_URL + "/api/messages/dialog";

    // payment methods
    public static final String URL_DUT_LIST = BASE_URL + "/api/users/%s/pay-signs";
    public static final String URL_PAY_SIGN = BASE_URL + "/api/pay/sign";
    public static final String URL_DUT_UNSIGN = BASE_URL + "/api/pay/unsign";
    public static final String URL_DEFAULT_PAYTYPE = BASE_URL + "/api/pay/default";
    public static final String URL_PAY = BASE_URL + "/api/pay";
    public static final String URL_QUERY_PAY_LIST = BASE_URL + "/api/channels/%s/pay-types";
    public static final String URL_VERIFY_PAYLOAD = BASE_URL + "/api/adyen/verify-payload";
    public static final String URL_NETS_SIGN = BASE_URL + "/api/nets/sign";
    public static final String URL_NETS_UnSIGN = BASE_URL + "/api/nets/unsign";
    public static final String URL_NETS_ISNEED_CFA = BASE_URL + "/api/nets/cfa/needed";
    public static final String URL_NETS_CFA = BASE_URL + "/api/nets/cfa";
    public static final String URL_NETS_CFA_SELF = BASE_URL + "/api/nets/cfa/self";

    // wallet
    public static final String URL_QUERY_BALANCE = BASE_URL + "/api/wallet/balance";
    public static final String URL_RECHARGE_BALANCE = BASE_URL + "/api/recharge/balance";
    public static final String URL_ORDERS = BASE_URL + "/api/users/%s/orders";
    public static final String URL_ORDER_TAKEOUT_STATUS = BASE_URL + "/api/takeout/orders/status";

    // coupons and member cards
    public static final String URL_COUPON = BASE_URL + "/api/users/%s/coupons";
    public static final String URL_GET_COUPON = BASE_URL + "/api/users/%s/coupons/%s";
    public static final String URL_GET_CARD = BASE_URL + "/api/users/%s/card-info";
    public static final String URL_USER_CARDS = BASE_URL + "/api/users/%s/cards";
    public static final String URL_CARD_ON_OFF = BASE_URL + "/api/users/%s/cards/switch";
    public static final String URL_CARD_FLOW = BASE_URL + "/api/cards/flow";
    public static final String URL_GET_CARD_RELATEDNESS = BASE_URL + "/api/cards/relatedness";

    // points
    public static final String URL_USER_INTEGRAL = BASE_URL + "/api/points";
    public static final String URL_Expiring_Score = BASE_URL + "/api/points/expiring";
    public static final String URL_INTEGRAL_CATEGORY = BASE_URL + "/api/points/categories";
    public static final String URL_INTEGRAL_PROGRAMME = BASE_URL + "/api/points/products";
    public static final String URL_INTEGRAL_EXCHANGE = BASE_URL + "/api/points/exchange";
    public static final String URL_INTEGRAL_FLOW = BASE_URL + "/api/points/flow";
    public static final String URL_INTEGRAL_RECORD = BASE_URL + "/api/points/exchange-records";

    // user centre
    public static final String URL_USER_INFO = BASE_URL + "/api/users/%s/info";
    public static final String URL_SIGN_OUT = BASE_URL + "/api/logout";
    public static final String URL_FEEDBACK_LIST = BASE_URL + "/api/users/%s/feedbacks";

    // faces
    public static final String URL_USER_FACE = BASE_URL + "/api/users/%s/faces";
    public static final String URL_FACE_STORE = BASE_URL + "/api/face/stores";
    public static final String URL_ICON_SIGN = BASE_URL + "/api/face/upload-sign";
    public static final String URL_NOTIFY_UPLOAD_ICON = BASE_URL + "/api/users/%s/face";
    public static final String URL_FACE_BIND = BASE_URL + "/api/face/bind";
    public static final String URL_FACE_BIND_RESULT = BASE_URL + "/api/face/bind/result";

    // take-out shop
    public static final String URL_GET_STORE_LIST = BASE_URL + "/api/takeout/stores";
    public static final String URL_Order_TAKEOUT_ISBUSINESS_TIME = BASE_URL + "/api/takeout/business-time";
    public static final String URL_GET_SORT_GOODS_CLASSIFY = BASE_URL + "/api/takeout/stores/%s/categories";
    public static final String URL_GET_SORT_GOODS = BASE_URL + "/api/takeout/stores/%s/categories/%s/goods";
    public static final String URL_CREATE_CAR_ID = BASE_URL + "/api/takeout/cart";
    public static final String URL_ORDER_CAR_PREFERENTIAL = BASE_URL + "/api/takeout/cart/preferential";
    public static final String URL_CREATE_TAKE_OUT_ORDER = BASE_URL + "/api/takeout/orders";

    // sign-in
    public static final String URL_SEND_SMS = BASE_URL + "/api/login/sms";
    public static final String URL_CAPTCHA = BASE_URL + "/api/login/captcha";
    public static final String URL_LOGIN = BASE_URL + "/api/login";
    public static final String URL_LOGIN_ACCOUNT = BASE_URL + "/api/login/password";
    /** Newest app version for the platform, and whether the caller's version must upgrade (VersionHelper). */
    public static final String URL_VERSION = BASE_URL + "/api/app/version";

    // order detail, appeal, take-out pickup code
    public static final String URL_ORDER_DETAIL = BASE_URL + "/api/orders/%s";
    public static final String URL_ORDER_APPEAL = BASE_URL + "/api/orders/%s/appeal";
    public static final String URL_TAKEOUT_PICKUP_CODE = BASE_URL + "/api/takeout/orders/%s/pickup-code";

    // goods browser and trending goods
    public static final String URL_GOODS_STORES = BASE_URL + "/api/goods/stores";
    public static final String URL_GOODS_TYPES = BASE_URL + "/api/goods/stores/%s/types";
    public static final String URL_GOODS_LIST = BASE_URL + "/api/goods/stores/%s/types/%s/goods";
    public static final String URL_TRENDING = BASE_URL + "/api/goods/preferential";

    // wallet top-up
    public static final String URL_RECHARGE_LIST = BASE_URL + "/api/recharge/goods";
    public static final String URL_RECHARGE_ORDER = BASE_URL + "/api/recharge/orders";
    public static final String URL_RECHARGE_PAY = BASE_URL + "/api/recharge/pay";
    public static final String URL_RECHARGE_STATUS = BASE_URL + "/api/recharge/orders/%s/status";
    public static final String URL_RECHARGE_RECORD = BASE_URL + "/api/recharge/records";

    // feedback threads (the list is URL_FEEDBACK_LIST)
    public static final String URL_FEEDBACK_CREATE = BASE_URL + "/api/users/%s/feedbacks";
    public static final String URL_FEEDBACK_DETAIL = BASE_URL + "/api/feedbacks/%s";
    public static final String URL_FEEDBACK_REPLY = BASE_URL + "/api/feedbacks/%s/replies";
    public static final String URL_FEEDBACK_EVALUATE = BASE_URL + "/api/feedbacks/%s/evaluate";

    // faces: delete one; upload a signed file (bucket, file name of URL_ICON_SIGN's reply) with PUT
    public static final String URL_FACE_DELETE = BASE_URL + "/api/users/%s/faces/delete";
    public static final String URL_FILE_UPLOAD = BASE_URL + "/files/%s/%s";
}
