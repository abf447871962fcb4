package zenvoza.cloudpick.model;

import java.util.List;

/**
 * The reward categories.
 */
public class IntegralProductCatelogRequest {

    private List<IntegralProductCatelogBean> list;

    public List<IntegralProductCatelogBean> getList() {
        return list;
    }
}
