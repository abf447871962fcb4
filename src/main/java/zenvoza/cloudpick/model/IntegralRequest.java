package zenvoza.cloudpick.model;

/**
 * The user's points.
 */
public class IntegralRequest {

    private String code;
    private String message;
    private int score;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getScore() {
        return score;
    }
}
