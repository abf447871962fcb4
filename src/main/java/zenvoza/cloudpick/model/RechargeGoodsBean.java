package zenvoza.cloudpick.model;

/**
 * A recharge amount on sale; price and giveAmount (what is given on top) are decimal text.
 */
public class RechargeGoodsBean {

    private String goodsId;
    private String goodsName;
    private String price;
    private String giveAmount;

    public String getGoodsId() {
        return goodsId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getPrice() {
        return price;
    }

    public String getGiveAmount() {
        return giveAmount;
    }
}
