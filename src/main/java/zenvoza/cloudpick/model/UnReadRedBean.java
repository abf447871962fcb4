package zenvoza.cloudpick.model;

/**
 * Unread-message marks for the red dots. No member is read yet.
 */
public class UnReadRedBean {
}
