package zenvoza.cloudpick.model;

/**
 * One cart line of a take-out order request.
 */
public class GoodsRequestBean {

    private String goodsId;
    private int goodsNum;
    private String onSellGoodsId;

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public int getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(int goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getOnSellGoodsId() {
        return onSellGoodsId;
    }

    public void setOnSellGoodsId(String onSellGoodsId) {
        this.onSellGoodsId = onSellGoodsId;
    }
}
