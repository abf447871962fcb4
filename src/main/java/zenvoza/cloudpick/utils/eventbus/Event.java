package zenvoza.cloudpick.utils.eventbus;

/**
 * Base of the events posted through EventBusUtils. ok tells whether the action behind the event
 * succeeded.
 */
public class Event {
    protected boolean ok = true;

    public Event() {
    }

    public Event(boolean ok) {
        this.ok = ok;
    }

    public boolean isOk() {
        return ok;
    }
}
