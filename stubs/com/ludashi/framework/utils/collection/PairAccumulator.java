/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.collection;

/** Folds one element into a running result. */
public interface PairAccumulator {
    Object accumulate(Object element, Object result);
}
