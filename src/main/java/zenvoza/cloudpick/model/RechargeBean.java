package zenvoza.cloudpick.model;

import java.util.List;

/**
 * Body of a recharge order: the channel and the recharge goods bought.
 */
public class RechargeBean {

    private String channel;
    private List<DataBean> goodsInfo;

    public RechargeBean(String channel) {
        this.channel = channel;
    }

    public void setGoodsInfo(List<DataBean> goodsInfo) {
        this.goodsInfo = goodsInfo;
    }

    public static class DataBean {

        private String goodsId;
        private int goodsNum;

        public void setGoodsId(String goodsId) {
            this.goodsId = goodsId;
        }

        public void setGoodsNum(int goodsNum) {
            this.goodsNum = goodsNum;
        }
    }
}
