/*
 * The three view operations that each API-level class implements: reading and writing a view's
 * translation alpha, and setting its four edges.
 */
package app.transition;

import android.view.View;

/**
 * The view calls whose implementation depends on the API level.
 */
public interface ViewUtilsImpl {

    void setTranslationAlpha(View view, float alpha);

    float getTranslationAlpha(View view);

    void setLeftTopRightBottom(View view, int left, int top, int right, int bottom);

}
