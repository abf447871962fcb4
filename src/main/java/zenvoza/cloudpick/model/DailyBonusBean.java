package zenvoza.cloudpick.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What a daily-bonus QR code gave. path says what to do: "zenvoza://show/cards", ".../coupons" or
 * ".../coupons&cards" show the granted cards and coupons, "zenvoza://redirect/url" opens url
 * (URL-encoded) under pageTitle (URL-encoded).
 */
public class DailyBonusBean {

    private String path;
    private String url;
    private String pageTitle;
    private List<Coupon> coupons;
    private List<CardBean> cards;
    /**
     * Coupons then cards, filled by merge(); not part of the reply.
     */
    private transient List<Object> items;

    public String getPath() {
        return path;
    }

    public String getUrl() {
        return url;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    /**
     * Puts the granted coupons and cards into one list for the bonus popup. Either may be absent.
     */
    public void merge() {
        items = new ArrayList<>();
        if (coupons != null)
            items.addAll(coupons);
        if (cards != null)
            items.addAll(cards);
    }

    public List<Object> getItems() {
        return items;
    }
}
