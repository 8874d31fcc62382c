/*
 * Wraps view operations behind an implementation chosen once, by SDK level, when the class loads.
 * The static helpers and the TRANSLATION_ALPHA animator property all delegate to that impl. Ghost
 * views and window ids are returned as new wrapper objects on each call.
 */
package app.transition;

import android.graphics.Rect;
import android.os.Build;
import android.util.Property;
import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewUtils {

    public static final ViewUtilsImpl impl;

    static {
        final int version = Build.VERSION.SDK_INT;
        // Checked from newest to oldest, so the first threshold met wins. For example, SDK 28
        // fails the 29 check and gets ViewUtilsApi23; SDK 21 falls through to ViewUtilsApi19.
        if (version >= 29) {
            impl = new ViewUtilsApi29();
        } else if (version >= 23) {
            impl = new ViewUtilsApi23();
        } else if (version >= 22) {
            impl = new ViewUtilsApi22();
        } else {
            impl = new ViewUtilsApi19();
        }
    }

    /**
     * Lets animators drive a view's translation alpha through the version-specific impl, for both
     * reading and writing.
     */
    public static final Property<View, Float> TRANSLATION_ALPHA
            = new Property<View, Float>(Float.class, "translationAlpha") {
        @Override
        public Float get(View view) {
            return ViewUtils.getTranslationAlpha(view);
        }

        @Override
        public void set(View view, Float alpha) {
            ViewUtils.impl.setTranslationAlpha(view, alpha);
        }
    };

    static {
        // The clipBounds property is created but not kept
        new Property<View, Rect>(Rect.class, "clipBounds") {
            @Override
            public Rect get(View object) {
                return ViewCompat.getClipBounds(object);
            }

            @Override
            public void set(View object, Rect value) {
                ViewCompat.setClipBounds(object, value);
            }
        };
    }

    public static GhostView getGhostView(View view) {
        return new GhostViewImpl(view);
    }

    public static void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        impl.setLeftTopRightBottom(view, left, top, right, bottom);
    }

    public static float getTranslationAlpha(View view) {
        return impl.getTranslationAlpha(view);
    }

    /**
     * A new WindowIdImpl is made per call, so two ids for the same view are distinct objects.
     */
    public static WindowId getWindowId(View view) {
        return new WindowIdImpl(view);
    }

}
