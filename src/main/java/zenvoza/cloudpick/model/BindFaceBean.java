package zenvoza.cloudpick.model;

/**
 * Reply of the face-bind request. applyId is polled for the binding result.
 */
public class BindFaceBean {

    private String code;
    private String applyId;
    private String message;

    public String getCode() {
        return code;
    }

    public String getApplyId() {
        return applyId;
    }

    public String getMessage() {
        return message;
    }
}
