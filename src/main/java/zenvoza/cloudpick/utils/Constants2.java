package zenvoza.cloudpick.utils;

import zenvoza.cloudpick.utils.enums.PayType;

/**
 * Values sent with requests and the payment methods the screens compare against.
 */
public class Constants2 {

    /** Sent as "channel" / "terminalChannel" with the requests. */
    public static final String CHANNEL = "android";

    /** Phone country prefix; the login screens change it when the user picks a country. */
    public static String REGION = "+65";

    /** cmsAdvId of the store list banner. */
    public static final String storelist_id = "storelist";

    /** cmsAdvId of the home banner. */
    public static final String banner_id = "home";

    public static final PayType PAY_TYPE = PayType.GRAB_PAY;
    public static final PayType PAY_TYPE_ADYEN = PayType.ADYEN_PAY;
    public static final PayType PAY_TYPE_NETS = PayType.NETS_PAY;
    public static final PayType PAY_TYPE_DBS = PayType.DBS_PAY;
}
