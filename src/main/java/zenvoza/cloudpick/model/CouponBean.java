package zenvoza.cloudpick.model;

/**
 * Coupon offered with a recharge good, keyed by good in the recharge list. No member is read yet.
 */
public class CouponBean {
}
