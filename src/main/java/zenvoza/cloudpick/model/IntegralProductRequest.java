package zenvoza.cloudpick.model;

import java.util.List;

/**
 * One page of rewards, with the total count.
 */
public class IntegralProductRequest {

    private String code;
    private String message;
    private List<IntegralProductBean> productList;
    private int count;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<IntegralProductBean> getProductList() {
        return productList;
    }

    public int getCount() {
        return count;
    }
}
