/*
 * Checks that the crash reporter writes two kinds of exception into files under multspace/crash on
 * external storage: engine exceptions and uncaught thread exceptions. The messages and stack
 * frames must appear in those files. The uncaught exception must also still reach the default
 * handler.
 */
package com.fenrolia.space.parallel.app.multi.account.install;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.fenrolia.space.parallel.app.multi.account.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {
    /**
     * Holds whatever the reporter forwards to the default uncaught-exception handler.
     */
    private final AtomicReference<Throwable> handedOn = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        // Installed first, so anything forwarded to the default handler lands in handedOn instead
        // of ending the test run.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.set(e));
        TestSupport.resetApp();
    }

    private static String crashFiles() throws Exception {
        StringBuilder text = new StringBuilder();
        // listFiles gives null when the directory is missing. That case reads as no text, so the
        // assertions fail with a message instead of throwing.
        File[] files = new File(Environment.getExternalStorageDirectory(), "multspace/crash").listFiles();
        for (File file : files == null ? new File[0] : files) {
            text.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
        }
        return text.toString();
    }

    @Test
    public void engineCrashesAreWrittenToCrashFiles() throws Exception {
        CrashReporter reporter = new CrashReporter(PluginManager.getInstance());
        reporter.handleSpecException(new IllegalStateException("engine state lost"));
        reporter.handleUncaughtException(Thread.currentThread(), new IllegalArgumentException("clone died"));
        String text = crashFiles();
        assertTrue(text, text.contains("java.lang.IllegalStateException: engine state lost"));
        assertTrue(text.contains("java.lang.IllegalArgumentException: clone died"));
        // Both exceptions were created in this test, so a frame from this class shows the stack
        // trace was written too.
        assertTrue(text.contains("at com.fenrolia.space.parallel.app.multi.account.install.CrashTest"));
        assertEquals("clone died", handedOn.get().getMessage());
    }
}
