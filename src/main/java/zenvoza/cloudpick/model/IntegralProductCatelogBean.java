package zenvoza.cloudpick.model;

/**
 * A category of rewards.
 */
public class IntegralProductCatelogBean {

    private String catelogId;
    private String catelogName;

    public String getCatelogId() {
        return catelogId;
    }

    public String getCatelogName() {
        return catelogName;
    }
}
