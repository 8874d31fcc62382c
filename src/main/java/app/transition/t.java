/*
 * Static helpers. o returns its argument, or throws NullPointerException with the message when the
 * argument is null. f3 and k3 log the message and error under the tag "Ads", at error and warning
 * level.
 */
package app.transition;

import android.util.Log;

/**
 * Checks and logging for the ad code.
 */
public class t {

    public static <T> T o(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    public static void f3(String message, Throwable error) {
        Log.e("Ads", message, error);
    }

    public static void k3(String message, Throwable error) {
        Log.w("Ads", message, error);
    }
}
