package zenvoza.cloudpick.utils.enums;

/**
 * What MainActivity does when it is opened with an AppAction. code is the push message's "action"
 * value; upper-cased it is the constant's name.
 */
public enum AppActionTypes {
    NO_ACTION("no_action"),
    APP_ACTION_MINE("app_action_mine"),
    APP_ACTION_ORDERLIST("app_action_orderlist"),
    APP_ACTION_REWARDS("app_action_rewards");

    private final String code;

    AppActionTypes(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
