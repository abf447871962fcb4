package zenvoza.cloudpick.model;

/**
 * One points exchange: when it happened and the points it cost.
 */
public class ExchangeRecordBean {

    private String exchangeTime;
    private int score;

    public String getExchangeTime() {
        return exchangeTime;
    }

    public int getScore() {
        return score;
    }
}
