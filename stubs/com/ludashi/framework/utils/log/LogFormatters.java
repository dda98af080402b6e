/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.log;

import android.util.Log;

public final class LogFormatters {
    /** "[tag] arg arg ...", a throwable as its stack trace. */
    public static final class DefaultFormatter implements Logger.Formatter {
        @Override
        public String format(String tag, Object... args) {
            StringBuilder sb = new StringBuilder("[").append(tag).append(']');
            for (Object arg : args) {
                sb.append(' ').append(arg instanceof Throwable ? Log.getStackTraceString((Throwable) arg) : String.valueOf(arg));
            }
            return sb.toString();
        }
    }
}
