package zenvoza.cloudpick.model;

import java.util.List;

/**
 * One page of points movements, with the total count.
 */
public class IntegralFlowRequest {

    private boolean success;
    private String code;
    private String message;
    private List<IntegralFlowBean> mktScoreFlows;
    private int count;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public List<IntegralFlowBean> getMktScoreFlows() {
        return mktScoreFlows;
    }

    public int getCount() {
        return count;
    }
}
