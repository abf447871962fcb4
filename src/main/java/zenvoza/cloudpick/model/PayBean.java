package zenvoza.cloudpick.model;

/**
 * Reply of the payment and card-sign requests. For the NETS check, checkResult says whether the
 * pre-authorisation is in place (false: a linked card needs a fund check), with its pre-authorisation amount
 * and uuid; each may be absent.
 */
public class PayBean {

    private String code;
    private String message;
    private Boolean checkResult;
    private Long preauthAmt;
    private String uuid;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Boolean isCheckResult() {
        return checkResult;
    }

    public Long getPreauthAmt() {
        return preauthAmt;
    }

    public String getUuid() {
        return uuid;
    }
}
