/*
 * Tests Logger's static settings, its logcat and file outputs, its per-output filters and the
 * default line formatter. Logger keeps its settings in static fields shared by every test, so
 * setUp resets them and tearDown clears fileLogSource and filters by reflection. File output is
 * written off the calling thread, so the file tests poll the file until the expected lines appear.
 * Logcat lines are read back from Robolectric's ShadowLog.
 */
package com.velnevia.community.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoggerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        ShadowLog.clear();
        Logger.setEnabled(true);
        Logger.setLogcatEnabled(true);
        Logger.setFileEnabled(false);
        Logger.setTag("Uoko");
    }

    @After
    public void tearDown() throws Exception {
        set("fileLogSource", null);
        set("filters", null);
        Logger.setFileEnabled(false);
    }

    /**
     * Writes a private static field of Logger by name; if the field is renamed, getDeclaredField
     * throws.
     */
    private static void set(String name, Object value) throws Exception {
        Field f = Logger.class.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /**
     * Points file output at app.log in a new temporary folder and installs the filter if one is
     * given. File output is enabled last, after the source and filter are in place.
     */
    private File logToFile(LogFilter filter) throws Exception {
        File dir = tmp.newFolder("logs");
        set("fileLogSource", new DefaultLogFile(dir.getPath(), "app", ".log"));
        set("filters", filter == null ? null : Collections.singletonList(filter));
        Logger.setFileEnabled(true);
        return new File(dir, "app.log");
    }

    /**
     * Polls up to 100 times at 20 ms and returns as soon as enough lines are read. Otherwise it
     * returns whatever the file holds at the end, which the caller's count assertion then rejects.
     */
    private static List<String> readWhenWritten(File file, int lines) throws Exception {
        for (int i = 0; i < 100; i++) {
            List<String> read = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            if (read.size() >= lines) {
                return read;
            }
            Thread.sleep(20);
        }
        return Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
    }

    @Test
    public void linesReachLogcatUnderTagByLevelUntilDisabled() {
        Logger.info("hello");
        // The tagged calls use their own tag, while the untagged info call uses the set tag Uoko.
        Logger.error("Net", "failed", new RuntimeException("boom"));
        Logger.debug("Edit", "saved");
        Logger.setEnabled(false);
        // Once logging is disabled this call produces no entry, so there are three items, not
        // four.
        Logger.info("dropped");

        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        assertEquals(3, items.size());
        assertEquals("Uoko", items.get(0).tag);
        assertEquals(Log.INFO, items.get(0).type);
        assertEquals("Net", items.get(1).tag);
        assertEquals(Log.ERROR, items.get(1).type);
        assertEquals("boom", items.get(1).throwable.getMessage());
        assertEquals(Log.DEBUG, items.get(2).type);
        assertEquals("saved", items.get(2).msg);
    }

    @Test
    public void withNoTagTheCallersClassTagsTheLine() {
        // An empty tag counts as none, so the tag becomes the fully qualified name of the class
        // calling Logger.
        Logger.setTag("");
        Logger.info("hello");
        assertEquals(LoggerTest.class.getName(), ShadowLog.getLogs().get(0).tag);
    }

    @Test
    public void fileSinkWritesFormattedLines() throws Exception {
        File file = logToFile(null);
        // With logcat off, lines reach only the file, which the empty ShadowLog confirms.
        Logger.setLogcatEnabled(false);

        Logger.info("Pay", "order created");
        Logger.error("second");

        List<String> lines = readWhenWritten(file, 2);
        assertEquals(2, lines.size());
        // Fields are tab-separated: the level letter is first, the tag is at index 4 and the
        // message at index 5; the fields between them are not checked here.
        String[] fields = lines.get(0).split("\t");
        assertEquals("I", fields[0]);
        assertEquals("Pay", fields[4]);
        assertEquals("order created", fields[5]);
        assertTrue(lines.get(1).startsWith("E\t"));
        // The untagged error gets the set tag Uoko in the file as well.
        assertTrue(lines.get(1).endsWith("\tUoko\tsecond"));
        assertTrue(ShadowLog.getLogs().isEmpty());
    }

    @Test
    public void filterKeepsLevelsBelowItOutOfTheFileOnly() throws Exception {
        File file = logToFile(new LogFilter() {
            @Override
            public boolean filter(LogLevel priority, String tag, String message) {
                // The filter returns true for every level except ERROR, and a true result keeps
                // the line out of the file. Logcat is not filtered, as its two entries show.
                return priority != LogLevel.ERROR;
            }
        });

        Logger.debug("noise");
        Logger.error("kept");

        // One writer thread keeps the order, so a written "kept" means "noise" was refused.
        List<String> lines = readWhenWritten(file, 1);
        assertEquals(1, lines.size());
        assertTrue(lines.get(0).endsWith("\tkept"));
        assertEquals(2, ShadowLog.getLogs().size());
    }

    @Test
    public void formatterRefusesEmptyTagOrMessageAndAppendsStack() {
        DefaultLogFormatter formatter = new DefaultLogFormatter();

        // An empty tag, a null message or a null level each yield an empty string.
        assertEquals("", formatter.format(LogLevel.INFO, "", "text", null));
        assertEquals("", formatter.format(LogLevel.INFO, "Tag", null, null));
        assertEquals("", formatter.format(null, "Tag", "text", null));

        String withStack = formatter.format(LogLevel.WARN, "Tag", "text", new IllegalStateException("bad"));
        assertTrue(withStack.startsWith("W\t"));
        // The message is followed by the platform line separator, and the throwable's stack comes
        // after it.
        assertTrue(withStack.contains("\tTag\ttext" + System.getProperty("line.separator")));
        assertTrue(withStack.contains("IllegalStateException: bad"));
    }
}
