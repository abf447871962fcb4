package zenvoza.cloudpick.model;

import com.chad.library.adapter.base.entity.SectionEntity;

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
     * One goods row, or a section title row (isHeader, header); price is decimal text.
     */
    public static class GoodsBean extends SectionEntity<GoodsBean> {

        private String goodsName;
        private String price;
        private String goodsImgUrl;

        public GoodsBean() {
            super(null);
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getPrice() {
            return price;
        }

        public String getGoodsImgUrl() {
            return goodsImgUrl;
        }
    }
}
