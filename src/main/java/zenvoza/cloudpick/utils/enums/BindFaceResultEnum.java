package zenvoza.cloudpick.utils.enums;

/**
 * Outcome of binding a face to stores; status is the server's value in the bind result.
 */
public enum BindFaceResultEnum {
    SUCCESS("success"),
    FAIL("fail"),
    BINDING("binding");

    private final String status;

    BindFaceResultEnum(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }
}
