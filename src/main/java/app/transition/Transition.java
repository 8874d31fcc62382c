/*
 * Abstract base that captures per-view values over a whole hierarchy into start and end
 * TransitionValuesMaps, asks subclasses for one animator per paired entry, and runs them. The
 * calls go in this order: captureValues for the start, captureValues for the end, then
 * createAnimators with index-aligned start and end lists, then runAnimators. Listeners hear
 * onTransitionEnd once the last animator ends. Running animators are also kept in a per-thread map
 * together with their window, and resume uses that map to restart only those in one window.
 */
package app.transition;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.collection.ArrayMap;
import androidx.core.view.ViewCompat;

import java.util.ArrayList;

/**
 * Captures view values before and after a scene change and animates the views between them.
 */
public abstract class Transition {

    public TransitionValuesMaps startValues = new TransitionValuesMaps();
    public TransitionValuesMaps endValues = new TransitionValuesMaps();
    /**
     * These lists are filled by the caller, not by this class. getMatchedTransitionValues reads
     * them as index-aligned pairs, where either entry may be null, and expects the other list to
     * be at least as long.
     */
    public ArrayList<TransitionValues> startValuesList;
    public ArrayList<TransitionValues> endValuesList;
    /**
     * The order views are matched in, as codes: 2 name, 1 instance, 3 id, 4 item id.
     */
    public int[] matchOrder = {2, 1, 3, 4};

    /**
     * There is one map per thread, so animators made on one thread are tracked apart from those of
     * another. getRunningAnimators creates it on first use.
     */
    private static final ThreadLocal<ArrayMap<Animator, AnimationInfo>> sRunningAnimators =
            new ThreadLocal<ArrayMap<Animator, AnimationInfo>>();
    private final ArrayList<TransitionListener> mListeners = new ArrayList<TransitionListener>();
    /**
     * Holds the animators made by createAnimators that have not ended yet. The end listener
     * removes each one, and the list becoming empty marks the end of the transition.
     */
    private final ArrayList<Animator> mAnimators = new ArrayList<Animator>();

    /**
     * What a running animator animates: its view, window and values, and the transition that made it.
     */
    public static class AnimationInfo {

        public View view;
        public WindowId windowId;
        public TransitionValues values;
        public Transition transition;

        public AnimationInfo(View view, WindowId windowId, TransitionValues values, Transition transition) {
            this.view = view;
            this.windowId = windowId;
            this.values = values;
            this.transition = transition;
        }
    }

    /**
     * Fills values with what this transition animates for values.view.
     */
    protected abstract void captureValues(TransitionValues values);

    /**
     * Returns an animator from start to end, or null when there is nothing to animate.
     */
    protected abstract Animator createAnimator(ViewGroup sceneRoot, TransitionValues start,
            TransitionValues end);

    //当前线程中正在运行的动画
    public static ArrayMap<Animator, AnimationInfo> getRunningAnimators() {
        // Created on first use for each thread and kept, so every call on that thread returns the
        // same map.
        ArrayMap<Animator, AnimationInfo> runningAnimators = sRunningAnimators.get();
        if (runningAnimators == null) {
            runningAnimators = new ArrayMap<Animator, AnimationInfo>();
            sRunningAnimators.set(runningAnimators);
        }
        return runningAnimators;
    }

    public void addListener(TransitionListener listener) {
        mListeners.add(listener);
    }

    public void removeListener(TransitionListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Captures the values of sceneRoot and every descendant as this transition's start or end.
     */
    public void captureValues(ViewGroup sceneRoot, boolean start) {
        // Clearing first stops entries for views that are gone since an earlier capture from
        // lingering.
        clearValues(start);
        captureHierarchy(sceneRoot, start ? startValues : endValues);
    }

    /**
     * Walks depth-first from view, storing every view's values and indexing it by id, by
     * transition name and, inside a ListView with stable ids, by item id.
     */
    private void captureHierarchy(View view, TransitionValuesMaps maps) {
        TransitionValues values = new TransitionValues(view);
        captureValues(values);
        maps.viewValues.put(view, values);
        // A key held by two views maps to null, so neither is matched by it.
        int id = view.getId();
        if (id != View.NO_ID) {
            // indexOfKey still finds a key stored with null, so a third view with the same id
            // keeps it null.
            maps.idValues.put(id, maps.idValues.indexOfKey(id) >= 0 ? null : view);
        }
        String name = ViewCompat.getTransitionName(view);
        if (name != null) {
            maps.nameValues.put(name, maps.nameValues.containsKey(name) ? null : view);
        }
        if (view.getParent() instanceof ListView) {
            ListView listView = (ListView) view.getParent();
            // Item ids are indexed only when the adapter reports stable ids, since otherwise one
            // id need not mean the same item in both captures.
            if (listView.getAdapter().hasStableIds()) {
                long itemId = listView.getItemIdAtPosition(listView.getPositionForView(view));
                maps.itemIdValues.put(itemId, maps.itemIdValues.indexOfKey(itemId) >= 0 ? null : view);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                captureHierarchy(group.getChildAt(i), maps);
            }
        }
    }

    /**
     * With no target API, every view is a target.
     */
    public boolean isValidTarget(View view) {
        return view != null;
    }

    /**
     * Returns the values captured for view on the start or end side, or null.
     */
    public TransitionValues getTransitionValues(View view, boolean start) {
        return (start ? startValues : endValues).viewValues.get(view);
    }

    /**
     * Returns the values paired with view's values on the other side, or null.
     */
    public TransitionValues getMatchedTransitionValues(View view, boolean viewInStart) {
        // Finds view's slot in its own side's list and returns the other list's entry at the same
        // index. A null list gives null, and the first matching slot wins.
        ArrayList<TransitionValues> lookIn = viewInStart ? startValuesList : endValuesList;
        ArrayList<TransitionValues> other = viewInStart ? endValuesList : startValuesList;
        if (lookIn == null) {
            return null;
        }
        for (int i = 0; i < lookIn.size(); i++) {
            TransitionValues values = lookIn.get(i);
            if (values != null && values.view == view) {
                return other.get(i);
            }
        }
        return null;
    }

    /**
     * A transition is required when both sides exist and their values differ.
     */
    public boolean isTransitionRequired(TransitionValues oldValues, TransitionValues endValues) {
        // Map equality compares each captured value with equals. A subclass must therefore store
        // values with value equality, such as Rect or Float, or every pair will look changed.
        return oldValues != null && endValues != null && !oldValues.values.equals(endValues.values);
    }

    /**
     * Makes an animator for each pair and records it as running on the root's window.
     */
    public void createAnimators(ViewGroup sceneRoot, TransitionValuesMaps startValues,
            TransitionValuesMaps endValues, ArrayList<TransitionValues> startValuesList,
            ArrayList<TransitionValues> endValuesList) {
        ArrayMap<Animator, AnimationInfo> runningAnimators = getRunningAnimators();
        WindowId windowId = ViewUtils.getWindowId(sceneRoot);
        // endValuesList must be at least as long as startValuesList; index i of both lists is one
        // pair.
        for (int i = 0; i < startValuesList.size(); i++) {
            TransitionValues start = startValuesList.get(i);
            TransitionValues end = endValuesList.get(i);
            Animator animator = createAnimator(sceneRoot, start, end);
            if (animator != null) {
                // The info is keyed to the end view when there is one, and to the start view
                // otherwise, so a disappearing view's own values are recorded.
                TransitionValues values = end != null ? end : start;
                runningAnimators.put(animator, new AnimationInfo(values.view, windowId, values, this));
                mAnimators.add(animator);
            }
        }
    }

    /**
     * Starts the animators; the transition ends when the last one ends, or now if there are none.
     */
    public void runAnimators() {
        // With no animators, nothing would ever reach the end listener below, so listeners are
        // told at once.
        if (mAnimators.isEmpty()) {
            end();
            return;
        }
        final ArrayMap<Animator, AnimationInfo> runningAnimators = getRunningAnimators();
        // Iterates over a copy, because the end listener removes animators from mAnimators.
        for (Animator animator : new ArrayList<Animator>(mAnimators)) {
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Detaches itself so that a later run of the same animator does not call back
                    // into this transition.
                    animation.removeListener(this);
                    runningAnimators.remove(animation);
                    mAnimators.remove(animation);
                    // Only the last animator to end fires end; with three animators, that is the
                    // third onAnimationEnd.
                    if (mAnimators.isEmpty()) {
                        end();
                    }
                }
            });
            animator.start();
        }
    }

    //通知监听者 transition 已结束（监听者可能在回调中移除自己）
    private void end() {
        for (TransitionListener listener : new ArrayList<TransitionListener>(mListeners)) {
            listener.onTransitionEnd(this);
        }
    }

    /**
     * Resumes this transition's paused animators that run in sceneRoot's window.
     */
    public void resume(ViewGroup sceneRoot) {
        ArrayMap<Animator, AnimationInfo> runningAnimators = getRunningAnimators();
        WindowId windowId = ViewUtils.getWindowId(sceneRoot);
        // Animators missing from this thread's map, or running in another window, stay paused.
        for (Animator animator : mAnimators) {
            AnimationInfo info = runningAnimators.get(animator);
            if (info != null && windowId.equals(info.windowId)) {
                animator.resume();
            }
        }
    }

    /**
     * Empties all four maps of one side; the other side is untouched.
     */
    public void clearValues(boolean start) {
        TransitionValuesMaps maps = start ? startValues : endValues;
        maps.viewValues.clear();
        maps.idValues.clear();
        maps.itemIdValues.clear();
        maps.nameValues.clear();
    }

}
