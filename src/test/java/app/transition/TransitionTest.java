/*
 * Drives the transition package under Robolectric on a root FrameLayout with two 10 by 10
 * children: moved, which also has a transition name, and still. Helpers capture start values,
 * register a TransitionStarter on root as a pending starter, and look up a transition's animator
 * in the shared running-animator map. Each test fires the pre-draw by hand and then advances the
 * main looper one second so running animations can end. The shared maps of running animators and
 * running transitions are read directly.
 */
package app.transition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {

    private FrameLayout root;
    private View moved;
    private View still;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        root = new FrameLayout(activity);
        moved = new View(activity);
        moved.setId(1);
        ViewCompat.setTransitionName(moved, "moved");
        still = new View(activity);
        still.setId(2);
        root.addView(moved, new FrameLayout.LayoutParams(10, 10));
        root.addView(still, new FrameLayout.LayoutParams(10, 10));
        activity.setContentView(root);
        // Idling lets the first layout run, so values captured later hold laid-out bounds rather
        // than zeros.
        ShadowLooper.idleMainLooper();
    }

    private DefaultTransition capturedStart() {
        DefaultTransition transition = new DefaultTransition();
        // Passing true records start values from the views as they are now; changes made
        // afterwards become the end values captured at pre-draw.
        transition.captureValues(root, true);
        return transition;
    }

    /** Runs a transition that fades view's translation alpha to 0.5. */
    private DefaultTransition runningFadeOf(View view) {
        DefaultTransition transition = capturedStart();
        // Setting the alpha after the capture makes start and end differ; because the looper is
        // not advanced, the returned transition is still running.
        ViewUtils.TRANSLATION_ALPHA.set(view, 0.5f);
        pending(transition);
        root.getViewTreeObserver().dispatchOnPreDraw();
        return transition;
    }

    private TransitionManager.TransitionStarter pending(Transition transition) {
        TransitionManager.TransitionStarter starter = new TransitionManager.TransitionStarter(transition, root);
        // Root goes into sPendingSceneRoots and the starter listens for both pre-draw and detach;
        // rootDetachedBeforePreDrawRunsNothing relies on the detach path.
        TransitionManager.sPendingSceneRoots.add(root);
        root.getViewTreeObserver().addOnPreDrawListener(starter);
        root.addOnAttachStateChangeListener(starter);
        return starter;
    }

    private static Animator animatorOf(Transition transition) {
        ArrayMap<Animator, Transition.AnimationInfo> running = Transition.getRunningAnimators();
        // A linear search; null means the transition has no animator in the map, which is how the
        // tests check that a transition has ended.
        for (int i = 0; i < running.size(); i++) {
            if (running.valueAt(i).transition == transition) {
                return running.keyAt(i);
            }
        }
        return null;
    }

    private static Rect bounds(View view) {
        return new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
    }

    @Test
    public void preDrawRunsTransitionAndCancelsOlderOne() {
        DefaultTransition old = runningFadeOf(moved);
        Animator oldAnimator = animatorOf(old);

        DefaultTransition transition = capturedStart();
        ViewUtils.setLeftTopRightBottom(moved, 5, 5, 25, 25);
        pending(transition);
        root.getViewTreeObserver().dispatchOnPreDraw();

        // The pre-draw run takes root out of the pending set and drops the older fade's animator
        // and transition. It pairs start and end values by index, so moved's start values at index
        // i match its end values at index i.
        assertFalse(TransitionManager.sPendingSceneRoots.contains(root));
        assertFalse(Transition.getRunningAnimators().containsKey(oldAnimator));
        ArrayList<TransitionValues> starts = transition.startValuesList;
        assertEquals(starts.size(), transition.endValuesList.size());
        int i = starts.indexOf(transition.getTransitionValues(moved, true));
        assertSame(transition.getTransitionValues(moved, false), transition.endValuesList.get(i));
        assertSame(moved, Transition.getRunningAnimators().get(animatorOf(transition)).view);
        ArrayList<Transition> running = TransitionManager.getRunningTransitions().get(root);
        assertFalse(running.contains(old));
        assertTrue(running.contains(transition));

        // One second of looper time ends the animation, and moved keeps its end bounds 5,5,25,25,
        // a 20 by 20 box.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(running.contains(transition));
        assertNull(animatorOf(transition));
        assertEquals(new Rect(5, 5, 25, 25), bounds(moved));
    }

    @Test
    public void olderTransitionOnViewLeftOutOfNewRunEnds() {
        DefaultTransition old = runningFadeOf(still);
        // still is removed before the new capture, so the new run has no values for it; the old
        // fade still ends, and still keeps alpha 0.5 rather than going back to its earlier value.
        root.removeView(still);

        pending(capturedStart());
        root.getViewTreeObserver().dispatchOnPreDraw();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(animatorOf(old));
        assertEquals(0.5f, ViewUtils.TRANSLATION_ALPHA.get(still), 0f);
    }

    @Test
    public void rootDetachedBeforePreDrawRunsNothing() {
        DefaultTransition running = runningFadeOf(still);

        DefaultTransition transition = capturedStart();
        ViewUtils.setLeftTopRightBottom(moved, 5, 5, 25, 25);
        TransitionManager.TransitionStarter starter = pending(transition);
        ((ViewGroup) root.getParent()).removeView(root);

        // Detaching root before any pre-draw takes it out of the pending set and leaves the start
        // values empty. A late onPreDraw then starts nothing, while the older fade ends normally
        // and leaves root's running list empty rather than null.
        assertFalse(TransitionManager.sPendingSceneRoots.contains(root));
        assertTrue(transition.startValues.viewValues.isEmpty());
        starter.onPreDraw();
        assertNull(animatorOf(transition));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(animatorOf(running));
        assertTrue(TransitionManager.getRunningTransitions().get(root).isEmpty());
    }

    @Test
    public void viewUtilsSetValuesAndCompareWindows() {
        ViewUtils.TRANSLATION_ALPHA.set(moved, 0.25f);
        assertEquals(0.25f, ViewUtils.TRANSLATION_ALPHA.get(moved), 0f);
        assertEquals(0.25f, moved.getTransitionAlpha(), 0f);

        ViewUtils.setLeftTopRightBottom(moved, 1, 2, 3, 4);
        assertEquals(new Rect(1, 2, 3, 4), bounds(moved));

        assertEquals(ViewUtils.getWindowId(moved), ViewUtils.getWindowId(still));
        View detached = new View(root.getContext());
        assertNotEquals(ViewUtils.getWindowId(moved), ViewUtils.getWindowId(detached));
        // A detached view gets a different result on each call, so two lookups for it do not
        // compare equal.
        assertNotEquals(ViewUtils.getWindowId(detached), ViewUtils.getWindowId(detached));
    }
}
