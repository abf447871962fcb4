package zenvoza.cloudpick.model;

/**
 * Reply of the wallet balance query. total is the balance as text.
 */
public class BalanceRequest {

    private boolean success;
    private String total;

    public boolean isSuccess() {
        return success;
    }

    public String getTotal() {
        return total;
    }
}
