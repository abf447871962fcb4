package zenvoza.cloudpick.model;

import java.util.List;

/**
 * The goods of one store and goods type, shown by the goods browser's section list.
 */
public class GoodsListBean {

    private List<GoodsBean> goodsList;

    public List<GoodsBean> getGoodsList() {
        return goodsList;
    }

    /**
     * One goods. No member is read yet.
     */
    public static class GoodsBean {
    }
}
