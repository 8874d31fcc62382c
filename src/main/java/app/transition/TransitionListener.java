/*
 * Callback that Transition calls once all its animators have ended, or right away when it has
 * none.
 */
package app.transition;

/**
 * Hears when a transition ends.
 */
public interface TransitionListener {

    void onTransitionEnd(Transition transition);

}
