/*
 * Holds the given view in a package-visible final field and adds no behavior beyond that.
 */
package app.transition;

import android.view.View;

/**
 * A GhostView that only keeps the view it stands for.
 */
class GhostViewImpl implements GhostView {

    final View view;

    GhostViewImpl(View view) {
        this.view = view;
    }

}
