/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.log;

public final class LogWriters {
    /** Takes the records at or above its level. */
    public static final class LevelWriter implements Logger.Writer {
        private final Logger.LogLevel level;

        public LevelWriter(Logger.LogLevel level) {
            this.level = level;
        }

        @Override
        public boolean accepts(Logger.LogLevel recordLevel) {
            return recordLevel.compareTo(level) >= 0;
        }
    }
}
