package zenvoza.cloudpick.model;

/**
 * Reply of a card on/off switch. status 0 means the card is on.
 */
public class CardStatusBean {

    private String code;
    private String message;
    private int status;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getStatus() {
        return status;
    }
}
