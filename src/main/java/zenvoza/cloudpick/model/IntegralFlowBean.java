package zenvoza.cloudpick.model;

/**
 * One points movement. score is signed decimal text ("-20" for points spent); scoreType is a
 * CardWaterEnum key.
 */
public class IntegralFlowBean {

    private String scoreTime;
    private String bizId;
    private String score;
    private String scoreType;

    public String getScoreTime() {
        return scoreTime;
    }

    public String getBizId() {
        return bizId;
    }

    public String getScore() {
        return score;
    }

    public String getScoreType() {
        return scoreType;
    }
}
