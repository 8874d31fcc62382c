/*
 * Four lookups that Transition.captureHierarchy fills for one side: every view's values, and the
 * views by id, by list item id and by transition name.
 */
package app.transition;

import android.util.SparseArray;
import android.view.View;

import androidx.collection.ArrayMap;
import androidx.collection.LongSparseArray;

/**
 * The values captured on one side of a transition, by view and by the keys views are matched on.
 */
public class TransitionValuesMaps {

    public final ArrayMap<View, TransitionValues> viewValues = new ArrayMap<View, TransitionValues>();
    /**
     * A null value under a key means two or more views shared that key, so it matches nothing.
     */
    public final SparseArray<View> idValues = new SparseArray<View>();
    public final LongSparseArray<View> itemIdValues = new LongSparseArray<View>();
    public final ArrayMap<String, View> nameValues = new ArrayMap<String, View>();

}
