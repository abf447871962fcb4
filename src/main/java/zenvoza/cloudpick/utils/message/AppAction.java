package zenvoza.cloudpick.utils.message;

import java.io.Serializable;

import zenvoza.cloudpick.utils.enums.AppActionTypes;

/**
 * What MainActivity should show when it is opened (a tab, or nothing); carried in its Intent.
 */
public class AppAction implements Serializable {
    private final AppActionTypes type;

    public AppAction(AppActionTypes type) {
        this.type = type;
    }

    public AppActionTypes getType() {
        return type;
    }
}
