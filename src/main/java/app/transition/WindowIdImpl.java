/*
 * Wraps a view's window token, taken once in the constructor, so attaching or detaching the view
 * later does not change the id.
 */
package app.transition;

import android.os.IBinder;
import android.view.View;

/**
 * A WindowId that holds the window token of a view, read when the id is made.
 */
class WindowIdImpl implements WindowId {

    private final IBinder token;

    WindowIdImpl(View view) {
        token = view.getWindowToken();
    }

    /**
     * Equal only when both tokens are the same and not null, so detached views match nothing.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof WindowIdImpl && token != null && token.equals(((WindowIdImpl) o).token);
    }

    @Override
    public int hashCode() {
        // A null token hashes to 0. Equal ids share one token, so their hashes always agree.
        return token == null ? 0 : token.hashCode();
    }

}
