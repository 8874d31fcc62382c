/*
 * Overrides all three calls with View's transition alpha and its single setLeftTopRightBottom,
 * which sets the whole frame in one call instead of edge by edge. Levels 22 and 23 inherit the API
 * 19 behavior unchanged.
 */
package app.transition;

import android.view.View;

/**
 * ViewUtilsImpl for API 29 and up, which makes these calls public on View.
 */
class ViewUtilsApi29 extends ViewUtilsApi23 {

    @Override
    public void setTranslationAlpha(View view, float alpha) {
        view.setTransitionAlpha(alpha);
    }

    @Override
    public float getTranslationAlpha(View view) {
        return view.getTransitionAlpha();
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeftTopRightBottom(left, top, right, bottom);
    }

}
