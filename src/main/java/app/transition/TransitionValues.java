/*
 * Pairs a view with a mutable, string-keyed map that subclasses fill in captureValues. Transition
 * compares two such maps with equals to decide whether to animate.
 */
package app.transition;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The values a transition captured for one view.
 */
public class TransitionValues {

    public final View view;
    public final Map<String, Object> values = new HashMap<String, Object>();

    public TransitionValues(View view) {
        this.view = view;
    }

}
