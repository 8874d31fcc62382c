package app.transition;

/**
 * A stand-in drawn for a view during a transition.
 */
public interface GhostView {
}
