package zenvoza.cloudpick.model;

/**
 * Coupon given with a recharge good, keyed by the good's id in the recharge list. amount is
 * decimal text.
 */
public class CouponBean {

    private String couponName;
    private String amount;

    public String getCouponName() {
        return couponName;
    }

    public String getAmount() {
        return amount;
    }
}
