package zenvoza.cloudpick.model;

import java.util.List;

/**
 * Body of the cart discount query: the cart (bizId), its store, its total and its lines.
 */
public class PreferentialsBean {

    private String bizId;
    private String channel;
    private String orderPrice;
    private String storeId;
    private List<GsoodsList> goodsList;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public String getStoreId() {
        return storeId;
    }

    public void setStoreId(String storeId) {
        this.storeId = storeId;
    }

    public List<GsoodsList> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GsoodsList> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * One cart line; number and price are decimal text.
     */
    public static class GsoodsList {

        private String goodsId;
        private String goodsNum;
        private String goodsPrice;
        private String goodsName;

        public String getGoodsId() {
            return goodsId;
        }

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public String getGoodsNum() {
            return goodsNum;
        }

        public void setGoodsNum(String goodsNum) {
            this.goodsNum = goodsNum;
        }

        public String getGoodsPrice() {
            return goodsPrice;
        }

        public void setGoodsPrice(String goodsPrice) {
            this.goodsPrice = goodsPrice;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }
    }
}
