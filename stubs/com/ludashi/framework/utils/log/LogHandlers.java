/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.log;

import android.util.Log;

public final class LogHandlers {
    /** Writes each record to android.util.Log at its level. */
    public static final class AndroidLogHandler implements Logger.Handler {
        @Override
        public void publish(Logger.LogLevel level, String tag, String message) {
            int priority = level == Logger.LogLevel.ERROR ? Log.ERROR : level == Logger.LogLevel.WARN ? Log.WARN : Log.DEBUG;
            Log.println(priority, tag, message);
        }
    }
}
