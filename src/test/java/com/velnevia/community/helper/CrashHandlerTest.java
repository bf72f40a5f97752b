/*
 * Checks that the default uncaught-exception handler installed at application start writes a crash
 * report to debug.txt in the files directory. The handler is invoked on a separate thread. The
 * test polls for the file and then stops that thread, since the handler goes on to wait before a
 * restart. The report must carry the version name, device fields and the whole cause chain.
 */
package com.velnevia.community.helper;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    @BeforeClass
    public static void startServer() {
        BackendServer.start();
    }

    @Test
    public void anUncaughtExceptionIsWrittenToTheDebugFile() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The application's start installed the handler.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        File debug = new File(app.getFilesDir(), "debug.txt");
        // Deleting the file first means any file found afterwards was written by this crash.
        debug.delete();

        Thread crashing = new Thread(() -> {
            try {
                Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(),
                        new IllegalStateException("房源加载失败", new NullPointerException("house")));
            } catch (ThreadDeath stopped) {
                // Stopped during the 3 s before the restart, which would end this test's process.
            }
        });
        crashing.start();
        // Polls up to 100 times at 20 ms, about 2 s in all, until the file exists and is not
        // empty.
        for (int i = 0; i < 100 && !(debug.exists() && debug.length() > 0); i++) {
            Thread.sleep(20);
        }
        // The extra 200 ms gives the handler time to write the rest of the report after its first
        // bytes appear.
        Thread.sleep(200);
        crashing.stop();
        crashing.join();

        String log = new String(Files.readAllBytes(debug.toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("versionName=1.0"));
        assertTrue(log, log.contains("MODEL="));
        assertTrue(log, log.contains("java.lang.IllegalStateException: 房源加载失败"));
        // The nested cause must appear too, so the report holds the whole chain and not only the
        // top exception.
        assertTrue(log, log.contains("java.lang.NullPointerException: house"));
    }
}
