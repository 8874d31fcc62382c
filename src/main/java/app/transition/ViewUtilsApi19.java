/*
 * Implements the API-dependent view calls with public View setters. The view's alpha stands in for
 * translation alpha, and the frame is set one edge at a time.
 */
package app.transition;

import android.view.View;

/**
 * ViewUtilsImpl for API 19 and up: the translation alpha is the view's alpha.
 */
class ViewUtilsApi19 implements ViewUtilsImpl {

    @Override
    public void setTranslationAlpha(View view, float alpha) {
        view.setAlpha(alpha);
    }

    @Override
    public float getTranslationAlpha(View view) {
        return view.getAlpha();
    }

    @Override
    public void setLeftTopRightBottom(View view, int left, int top, int right, int bottom) {
        view.setLeft(left);
        view.setTop(top);
        view.setRight(right);
        view.setBottom(bottom);
    }

}
