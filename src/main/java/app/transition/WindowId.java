package app.transition;

/**
 * Identifies the window a view is attached to; compare with equals.
 */
public interface WindowId {
}
