/*
 * Starts a Transition on a scene root just before that root's next frame is drawn, and tracks
 * which transitions are running on each root. TransitionStarter listens for both pre-draw and
 * detach, and either callback removes the starter from both listener lists. On pre-draw it
 * registers the transition as running for the root and captures values. It then pairs start and
 * end values in the transition's matchOrder, cancels conflicting animators in the same window, and
 * creates and runs the new animators. sPendingSceneRoots acts as the gate: a starter goes ahead
 * only if it can still remove its root from that list, and a detach removes the root first.
 */
package app.transition;

import android.animation.Animator;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;
import androidx.collection.SimpleArrayMap;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TransitionManager {

    public static Transition sDefaultTransition = new app.transition.DefaultTransition();
    /**
     * Scene roots that are waiting for their starter's pre-draw. onPreDraw goes ahead only if it
     * can remove its root from this list. onViewDetachedFromWindow removes the root without
     * starting anything.
     */
    public static ArrayList<ViewGroup> sPendingSceneRoots = new ArrayList<ViewGroup>();
    /**
     * Each thread gets its own map, and the map is held only weakly. Once no caller keeps a strong
     * reference, it can be collected, and getRunningTransitions then hands out a fresh empty map.
     */
    public static ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>> sRunningTransitions =
            new ThreadLocal<WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>>();

    //当前线程中每个 sceneRoot 正在运行的 transition（弱引用缓存）
    public static ArrayMap<ViewGroup, ArrayList<Transition>> getRunningTransitions() {
        // Returns the cached map while the weak reference still yields it. On the first call on a
        // thread, or after the map was collected, it stores and returns a new empty map. Callers
        // that hold the result keep it alive; the end listener in onPreDraw does so.
        WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>> runningTransitions = sRunningTransitions.get();
        ArrayMap<ViewGroup, ArrayList<Transition>> transitions = null;
        if (runningTransitions != null) {
            transitions = runningTransitions.get();
        }
        if (transitions == null) {
            transitions = new ArrayMap<ViewGroup, ArrayList<Transition>>();
            runningTransitions = new WeakReference<ArrayMap<ViewGroup, ArrayList<Transition>>>(transitions);
            sRunningTransitions.set(runningTransitions);
        }
        return transitions;
    }


    //在下一帧绘制前启动 transition
    public static class TransitionStarter implements ViewTreeObserver.OnPreDrawListener,
            View.OnAttachStateChangeListener {

        /**
         * The root whose next pre-draw triggers the transition. It is also the key into
         * sPendingSceneRoots and into the running-transitions map.
         */
        public ViewGroup sceneRoot;
        public Transition transition;

        public TransitionStarter(Transition transition,ViewGroup sceneRoot) {
            this.transition = transition;
            this.sceneRoot = sceneRoot;
        }

        @Override
        public boolean onPreDraw() {
            // These first lines unregister the starter from both listener lists, so it acts on one
            // frame at most. Returning true lets that frame draw, on the early exit too.
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);

            // remove returns false when the root is no longer pending, for example after
            // onViewDetachedFromWindow took it out. In that case nothing is started.
            if (!sPendingSceneRoots.remove(sceneRoot)) {
                return true;
            }

            final ArrayMap<ViewGroup, ArrayList<Transition>> runningTransitions =
                    getRunningTransitions();
            ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
            ArrayList<Transition> previousRunningTransitions = null;

            // A root seen for the first time on this thread gets a new list, stored in the map
            // where the end listener below finds it again.
            if (currentTransitions == null) {
                currentTransitions = new ArrayList<Transition>();
                runningTransitions.put(sceneRoot, currentTransitions);
            } else if (currentTransitions.size() > 0) {
                // A snapshot is taken before the new transition is added, so only transitions that
                // were already running get resumed below.
                previousRunningTransitions = new ArrayList<Transition>(currentTransitions);
            }
            currentTransitions.add(transition);
            //transition 结束时从运行列表中移除
            transition.addListener(new TransitionListener() {

                @Override
                public void onTransitionEnd(app.transition.Transition finishedTransition) {
                    // Reads the list through the map captured when the listener was made, not
                    // through getRunningTransitions. The listener then removes itself, so it fires
                    // once per start.
                    ArrayList<Transition> currentTransitions = runningTransitions.get(sceneRoot);
                    currentTransitions.remove(finishedTransition);
                    finishedTransition.removeListener(this);
                }

            });

            // Captures values from the view tree as it stands now, before the matching below reads
            // transition.startValues and transition.endValues.
            transition.captureValues(sceneRoot, false);

            //恢复之前正在运行的 transition
            if (previousRunningTransitions != null) {
                for (Transition runningTransition : previousRunningTransitions) {
                    // Transitions that were already on this root before the new one was added are
                    // resumed on the same root, after the capture.
                    runningTransition.resume(sceneRoot);
                }
            }

            //Transition 开始运行：按匹配顺序配对起始值和结束值
            transition.startValuesList = new ArrayList<TransitionValues>();
            // The two lists are kept parallel: index k of startValuesList and index k of
            // endValuesList describe the same change. Whichever side has no view for it holds
            // null.
            transition.endValuesList = new ArrayList<TransitionValues>();
            TransitionValuesMaps startMaps = transition.startValues;
            TransitionValuesMaps endMaps = transition.endValues;
            // These are working copies of the view maps. Every pass removes the entries it pairs,
            // so a view is paired at most once across all passes, and the transition's own maps
            // are left as they were.
            ArrayMap<View, TransitionValues> unmatchedStart = new ArrayMap<View, TransitionValues>(startMaps.viewValues);
            ArrayMap<View, TransitionValues> unmatchedEnd = new ArrayMap<View, TransitionValues>(endMaps.viewValues);
            // Passes run in matchOrder sequence, so earlier kinds win, and values other than 1 to
            // 4 are skipped. Example with matchOrder {2, 1}: start view A and end view B, both
            // named "hero", pair in the name pass. View C, present in both snapshots, then pairs
            // by instance. View D, only in the start snapshot, is left for the unmatched loop.
            for (int i = 0; i < transition.matchOrder.length; i++) {
                int match = transition.matchOrder[i];
                if (match == 1) {
                    //按 view 实例匹配
                    for (int j = unmatchedStart.size() - 1; j >= 0; j--) {
                        View view = unmatchedStart.keyAt(j);
                        if (view != null && transition.isValidTarget(view)) {
                            TransitionValues end = unmatchedEnd.remove(view);
                            if (end != null && transition.isValidTarget(end.view)) {
                                TransitionValues start = unmatchedStart.removeAt(j);
                                transition.startValuesList.add(start);
                                transition.endValuesList.add(end);
                            }
                        }
                    }
                } else if (match == 2) {
                    //按名称匹配
                    SimpleArrayMap<String, View> startNames = startMaps.nameValues;
                    SimpleArrayMap<String, View> endNames = endMaps.nameValues;
                    int count = startNames.size();
                    for (int j = 0; j < count; j++) {
                        View startView = startNames.valueAt(j);
                        if (startView != null && transition.isValidTarget(startView)) {
                            View endView = endNames.get(startNames.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                // getOrDefault on the working copies returns null for a view
                                // already paired in an earlier pass, so that name yields no second
                                // pair.
                                TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                if (start != null && end != null) {
                                    transition.startValuesList.add(start);
                                    transition.endValuesList.add(end);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                } else if (match == 3) {
                    //按 id 匹配
                    SparseArray<View> startIds = startMaps.idValues;
                    SparseArray<View> endIds = endMaps.idValues;
                    int count = startIds.size();
                    for (int j = 0; j < count; j++) {
                        View startView = startIds.valueAt(j);
                        if (startView != null && transition.isValidTarget(startView)) {
                            View endView = endIds.get(startIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                if (start != null && end != null) {
                                    transition.startValuesList.add(start);
                                    transition.endValuesList.add(end);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                } else if (match == 4) {
                    //按 item id 匹配
                    LongSparseArray<View> startItemIds = startMaps.itemIdValues;
                    LongSparseArray<View> endItemIds = endMaps.itemIdValues;
                    int count = startItemIds.size();
                    for (int j = 0; j < count; j++) {
                        View startView = startItemIds.valueAt(j);
                        if (startView != null && transition.isValidTarget(startView)) {
                            View endView = endItemIds.get(startItemIds.keyAt(j));
                            if (endView != null && transition.isValidTarget(endView)) {
                                TransitionValues start = unmatchedStart.getOrDefault(startView, null);
                                TransitionValues end = unmatchedEnd.getOrDefault(endView, null);
                                if (start != null && end != null) {
                                    transition.startValuesList.add(start);
                                    transition.endValuesList.add(end);
                                    unmatchedStart.remove(startView);
                                    unmatchedEnd.remove(endView);
                                }
                            }
                        }
                    }
                }
            }
            //未匹配的起始值和结束值
            for (int i = 0; i < unmatchedStart.size(); i++) {
                // Leftovers get a null partner at the same index. A start-only view becomes the
                // pair (start, null); the loop below gives an end-only view (null, end).
                TransitionValues start = unmatchedStart.valueAt(i);
                if (transition.isValidTarget(start.view)) {
                    transition.startValuesList.add(start);
                    transition.endValuesList.add(null);
                }
            }
            for (int i = 0; i < unmatchedEnd.size(); i++) {
                TransitionValues end = unmatchedEnd.valueAt(i);
                if (transition.isValidTarget(end.view)) {
                    transition.endValuesList.add(end);
                    transition.startValuesList.add(null);
                }
            }

            //取消同一窗口中需要重新运行的动画
            SimpleArrayMap<Animator, Transition.AnimationInfo> runningAnimators = Transition.getRunningAnimators();
            int animatorCount = runningAnimators.size();
            // getWindowId builds a new wrapper on each call, so the comparison below depends on
            // equals rather than identity.
            WindowId windowId = ViewUtils.getWindowId(sceneRoot);
            // Walks backward because remove() below can shrink the map while it is being iterated.
            for (int i = animatorCount - 1; i >= 0; i--) {
                Animator animator = runningAnimators.keyAt(i);
                if (animator != null) {
                    Transition.AnimationInfo info = runningAnimators.getOrDefault(animator, null);
                    if (info != null && info.view != null && windowId.equals(info.windowId)) {
                        TransitionValues oldValues = info.values;
                        View oldView = info.view;
                        // Looks up what the new transition holds for the animator's view, falling
                        // back to the plain end-values map when neither lookup finds it.
                        // Cancelling needs some new value and the old transition's
                        // isTransitionRequired verdict on the old and new values.
                        TransitionValues startValues = transition.getTransitionValues(oldView, true);
                        TransitionValues endValues = transition.getMatchedTransitionValues(oldView, true);
                        if (startValues == null && endValues == null) {
                            endValues = transition.endValues.viewValues.get(oldView);
                        }
                        boolean cancel = (startValues != null || endValues != null)
                                && info.transition.isTransitionRequired(oldValues, endValues);
                        if (cancel) {
                            // An animator that never started is only dropped from the map; one
                            // that is started or running is cancelled.
                            if (!animator.isRunning() && !animator.isStarted()) {
                                runningAnimators.remove(animator);
                            } else {
                                animator.cancel();
                            }
                        }
                    }
                }
            }

            // Animators are built from the full value maps together with the paired lists, then
            // started.
            transition.createAnimators(sceneRoot, transition.startValues, transition.endValues,
                    transition.startValuesList, transition.endValuesList);
            transition.runAnimators();

            return true;
        }

        //到达屏幕外部也需要移除
        @Override
        public void onViewDetachedFromWindow(View v) {
            // The root is taken off the pending list, so any later onPreDraw from this starter
            // returns early. Transitions still on the root are resumed and this transition's values
            // are cleared.
            sceneRoot.getViewTreeObserver().removeOnPreDrawListener(this);
            sceneRoot.removeOnAttachStateChangeListener(this);
            sPendingSceneRoots.remove(sceneRoot);

            ArrayList<Transition> runningTransitions = getRunningTransitions().get(sceneRoot);
            if (runningTransitions != null && runningTransitions.size() > 0) {
                for (Transition runningTransition : runningTransitions) {
                    runningTransition.resume(sceneRoot);
                }
            }
            transition.clearValues(true);
        }

        /**
         * Attaching needs no action; only a detach stops the pending start.
         */
        @Override
        public void onViewAttachedToWindow(View v) {

        }
    }

}
