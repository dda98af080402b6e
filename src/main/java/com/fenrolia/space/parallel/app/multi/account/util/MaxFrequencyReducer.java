/*
 * Reduces CpuHelper's list of (path, frequency) pairs to the largest frequency as an Integer,
 * starting from 0, so a null or empty list gives 0. Pairs holding 1800000 and 2400000 give
 * 2400000.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import com.ludashi.framework.utils.collection.CollectionUtils;
import com.ludashi.framework.utils.collection.PairAccumulator;
import com.ludashi.framework.utils.collection.ValueProcessor;

import java.util.List;

final class MaxFrequencyReducer implements ValueProcessor {

    @Override
    public final Object process(Object value) {
        List frequencies = (List) value;
        if (frequencies == null) {
            return 0;
        }
        Object max = 0;
        PairAccumulator accumulator = new MaxFrequencyAccumulator(this);
        if (!CollectionUtils.isEmpty(frequencies)) {
            for (Object freq : frequencies) {
                max = accumulator.accumulate(freq, max);
            }
        }
        return max;
    }
}
