package zenvoza.cloudpick.model;

/**
 * Result of one face-bind poll. status is one of the BindFaceResultEnum statuses; result holds the
 * reason of a failure.
 */
public class BindFaceResultBean {

    private String code;
    private String status;
    private String result;
    private String message;

    public String getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public String getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }
}
