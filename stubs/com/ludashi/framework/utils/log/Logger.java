/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils.log;

import java.util.ArrayList;
import java.util.List;

/**
 * Quiet until enabled; then each record at or above a writer's level is formatted and handed to
 * every handler.
 */
public final class Logger {
    public enum LogLevel { DEBUG, WARN, ERROR }

    public interface Handler {
        void publish(LogLevel level, String tag, String message);
    }

    public interface Formatter {
        String format(String tag, Object... args);
    }

    public interface Writer {
        boolean accepts(LogLevel level);
    }

    private static final List<Handler> handlers = new ArrayList<>();
    private static final List<Writer> writers = new ArrayList<>();
    private static Formatter formatter = new LogFormatters.DefaultFormatter();
    private static String tag = "";
    private static boolean started;
    private static boolean enabled;

    public static synchronized void reset() {
        handlers.clear();
        writers.clear();
        formatter = new LogFormatters.DefaultFormatter();
        tag = "";
        started = false;
        enabled = false;
    }

    public static synchronized void setTag(String globalTag) {
        tag = globalTag;
    }

    public static synchronized void addHandler(Handler handler) {
        handlers.add(handler);
    }

    public static synchronized void start() {
        started = true;
    }

    public static synchronized void addFormatter(Formatter recordFormatter) {
        formatter = recordFormatter;
    }

    public static synchronized void addWriter(Writer writer) {
        writers.add(writer);
    }

    public static synchronized void enable() {
        enabled = true;
    }

    /** Records are handed on as they come, so nothing waits here. */
    public static synchronized void flush() {
    }

    public static void debug(String recordTag, Object... args) {
        log(LogLevel.DEBUG, recordTag, args);
    }

    public static void warn(String recordTag, Object... args) {
        log(LogLevel.WARN, recordTag, args);
    }

    public static void error(String recordTag, Object... args) {
        log(LogLevel.ERROR, recordTag, args);
    }

    public static void logError(String recordTag, Throwable th) {
        log(LogLevel.ERROR, recordTag, th);
    }

    public static void logThrowable(String recordTag, Throwable th) {
        log(LogLevel.ERROR, recordTag, th);
    }

    public static void logMessage(String recordTag, String message) {
        log(LogLevel.DEBUG, recordTag, message);
    }

    private static synchronized void log(LogLevel level, String recordTag, Object... args) {
        if (!enabled || !started) {
            return;
        }
        for (Writer writer : writers) {
            if (writer.accepts(level)) {
                String message = formatter.format(recordTag, args);
                for (Handler handler : handlers) {
                    handler.publish(level, tag, message);
                }
                return;
            }
        }
    }
}
