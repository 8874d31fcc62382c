/*
 * Records each view's frame as a Rect and its translation alpha, read through ViewUtils. When
 * these differ between start and end, it builds one AnimatorSet that moves the frame through a
 * RectEvaluator and fades the alpha at the same time.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.RectEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * The transition used when none is given: animates each view's bounds and translation alpha.
 */
public class DefaultTransition extends Transition {

    private static final String BOUNDS = "bounds";
    private static final String ALPHA = "alpha";

    @Override
    protected void captureValues(TransitionValues values) {
        View view = values.view;
        values.values.put(BOUNDS, new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
        values.values.put(ALPHA, ViewUtils.getTranslationAlpha(view));
    }

    @Override
    protected Animator createAnimator(ViewGroup sceneRoot, TransitionValues start, TransitionValues end) {
        // A null start or end, as for a view that appears or disappears, gives no animator. Equal
        // maps also give none: Rect and Float compare by value, so a view that did not move or
        // fade is skipped.
        if (!isTransitionRequired(start, end)) {
            return null;
        }
        final View view = end.view;
        ValueAnimator bounds = ValueAnimator.ofObject(new RectEvaluator(),
                start.values.get(BOUNDS), end.values.get(BOUNDS));
        // The evaluator only produces Rects, so this listener pushes each one onto the view's
        // left, top, right and bottom.
        bounds.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Rect rect = (Rect) animation.getAnimatedValue();
                ViewUtils.setLeftTopRightBottom(view, rect.left, rect.top, rect.right, rect.bottom);
            }
        });
        // These casts hold because captureValues boxes the float alpha into a Float.
        Animator alpha = ObjectAnimator.ofFloat(view, ViewUtils.TRANSLATION_ALPHA,
                (Float) start.values.get(ALPHA), (Float) end.values.get(ALPHA));
        AnimatorSet set = new AnimatorSet();
        set.playTogether(bounds, alpha);
        return set;
    }

}
