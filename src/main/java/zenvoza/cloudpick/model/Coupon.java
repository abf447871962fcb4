package zenvoza.cloudpick.model;

import java.io.Serializable;

/**
 * A user's coupon. scence is either "#" followed by an image URL or a colour scheme "1" to "4".
 * state is set by the app, not the server: 0 active, 1 used, 2 expired.
 */
public class Coupon implements Serializable {

    private String scence;
    private String couponName;
    private String couponDesc;
    private String showAmount;
    private String fromDate;
    private String toDate;
    private String bizDate;
    private int state;

    public String getScence() {
        return scence;
    }

    public String getCouponName() {
        return couponName;
    }

    public String getCouponDesc() {
        return couponDesc;
    }

    public String getShowAmount() {
        return showAmount;
    }

    public String getFromDate() {
        return fromDate;
    }

    public String getToDate() {
        return toDate;
    }

    public String getBizDate() {
        return bizDate;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
