package zenvoza.cloudpick.model;

/**
 * Reply of the card-sign request for the checkout SDK. data.signRequestInfo is the signed session
 * handed back to the SDK.
 */
public class AdyenSessionResp {

    private String code;
    private String message;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String signRequestInfo;

        public String getSignRequestInfo() {
            return signRequestInfo;
        }
    }
}
