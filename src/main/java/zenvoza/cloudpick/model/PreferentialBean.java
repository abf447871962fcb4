package zenvoza.cloudpick.model;

/**
 * A goods on offer in the trending list; goodsPrice is decimal text.
 */
public class PreferentialBean {

    private String goodsImgUrl;
    private String goodsName;
    private String goodsPrice;

    public String getGoodsImgUrl() {
        return goodsImgUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }
}
