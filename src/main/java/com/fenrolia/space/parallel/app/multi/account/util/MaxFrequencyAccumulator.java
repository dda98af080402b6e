/*
 * One fold step for MaxFrequencyReducer: returns the larger of the running maximum and the Integer
 * in the pair's second slot. The reducer reference is only stored.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.util.Pair;

import com.ludashi.framework.utils.collection.PairAccumulator;

final class MaxFrequencyAccumulator implements PairAccumulator {
    final MaxFrequencyReducer outer;

    MaxFrequencyAccumulator(MaxFrequencyReducer reducer) {
        this.outer = reducer;
    }

    @Override
    public final Object accumulate(Object element, Object result) {
        return Math.max((Integer) ((Pair) element).second, (Integer) result);
    }
}
