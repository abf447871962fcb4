package zenvoza.cloudpick.model;

import java.util.List;

/**
 * One line of an order. Prices are decimal text; goodsRealPrice is what was paid for the line.
 */
public class Goods {

    private String goodsId;
    private String goodsName;
    private int goodsNum;
    private String goodsPrice;
    private String goodsRealPrice;
    private String goodsPhotoUrl;
    /**
     * Discounts applied to this line; combo discounts group lines by their mktId.
     */
    public List<DiscountBean> goodsDiscount;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public String getGoodsRealPrice() {
        return goodsRealPrice;
    }

    public String getGoodsPhotoUrl() {
        return goodsPhotoUrl;
    }
}
