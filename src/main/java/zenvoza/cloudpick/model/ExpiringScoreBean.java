package zenvoza.cloudpick.model;

/**
 * Points that are about to expire and when they expire (epoch time).
 */
public class ExpiringScoreBean {

    private boolean success;
    private int expireScore;
    private long expireScoreTime;

    public boolean isSuccess() {
        return success;
    }

    public int getExpireScore() {
        return expireScore;
    }

    public long getExpireScoreTime() {
        return expireScoreTime;
    }
}
