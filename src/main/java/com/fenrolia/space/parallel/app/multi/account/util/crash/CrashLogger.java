package com.fenrolia.space.parallel.app.multi.account.util.crash;

import android.os.Environment;
import android.util.Log;

import com.fenrolia.space.parallel.app.multi.account.base.LocaleInfo;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each crash (time, thread, stack trace) to its own file under
 * LocaleInfo.StoragePaths.crashDir on external storage. A real uncaught exception is then handed
 * on to the handler that was the default before this one.
 */
public final class CrashLogger implements Thread.UncaughtExceptionHandler {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile CrashLogger instance = null;
    private final Thread.UncaughtExceptionHandler previousHandler;

    private CrashLogger() {
        // This is captured when the instance is first built. If this object is already the default
        // at that point, the check in uncaughtException stops it from calling itself.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    public static CrashLogger getInstance() {
        if (instance == null) {
            synchronized (CrashLogger.class) {
                if (instance == null) {
                    instance = new CrashLogger();
                }
            }
        }
        return instance;
    }

    /**
     * thread is null for an exception caught before it reached any thread's handler, which is
     * only written down.
     */
    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        writeCrashFile(thread, e);
        // reportException and logThrowable only write the file. They never reach the previous
        // handler.
        if (thread != null && previousHandler != null && previousHandler != this) {
            previousHandler.uncaughtException(thread, e);
        }
    }

    public void reportException(Throwable e) {
        writeCrashFile(Thread.currentThread(), e);
    }

    public void logThrowable(Throwable e) {
        writeCrashFile(Thread.currentThread(), e);
    }

    /**
     * Returns the file written, or null when external storage cannot take it.
     */
    File writeCrashFile(Thread thread, Throwable e) {
        Date now = new Date();
        File dir = new File(Environment.getExternalStorageDirectory(), LocaleInfo.StoragePaths.crashDir);
        // If the directory cannot be made, null is returned and nothing is written.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        // The millisecond stamp with Locale.US keeps the names ASCII. Two crashes in the same
        // millisecond share one file, because the writer appends.
        File file = new File(dir, "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(now) + ".log");
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write("time: " + now + "\n");
            writer.write("thread: " + (thread == null ? "none" : thread.getName()) + "\n");
            writer.write(Log.getStackTraceString(e));
            return file;
        } catch (IOException ioe) {
            return null;
        }
    }
}
