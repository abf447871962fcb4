package zenvoza.cloudpick.model;

/**
 * A recharge amount on sale; price is decimal text.
 */
public class RechargeGoodsBean {

    private String goodsId;
    private String price;

    public String getGoodsId() {
        return goodsId;
    }

    public String getPrice() {
        return price;
    }
}
