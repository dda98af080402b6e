/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.collection;

/** Turns one value into a result. */
public interface ValueProcessor {
    Object process(Object value);
}
