package zenvoza.cloudpick.model;

/**
 * Result of a request that carries no data: ok, or fail with the message to show.
 */
public interface BaseAction {
    void ok();

    void fail(String msg);
}
