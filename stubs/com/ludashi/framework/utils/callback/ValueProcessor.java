/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.callback;

/** A callback that takes one value. */
public interface ValueProcessor {
    Object onResponse(Object value);
}
