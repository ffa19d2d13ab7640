/*
 * Checks that LogUtils output goes to an app's logger when one is set, and otherwise into the
 * newest log file in the tcrlogs folder of the app's external files. The first test goes through
 * the proxy that TcrSdk's init installs, and the second through a TcrLogProxy installed by hand.
 * setUp marks storage mounted and empties the folder. Each test then makes nine old files, clears
 * the writer's open file by reflection so that none is open before init, and asks for a flush and
 * polls until the text lands in the newest file.
 */
package com.tencent.tcr.sdk.hide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.RecordingLogger;
import com.tencent.tcr.sdk.api.TcrSdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * LogUtils through the two proxies, to an app's logger or to the log files.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final RecordingLogger logger = new RecordingLogger();
    /**
     * received is the logger's own list, so it grows as lines arrive.
     */
    private final List<String> received = logger.lines;
    private File dir;

    @Before
    public void setUp() {
        // External storage is marked mounted so that the folder below is usable.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        dir = new File(app.getExternalFilesDir(null), "tcrlogs");
        // mkdirs returns false when the folder already exists, so isDirectory covers a rerun.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        for (File file : dir.listFiles()) {
            assertTrue(file.delete());
        }
    }

    /**
     * Nine earlier log files, the newest made in the middle, so that neither creation order nor its
     * reverse lists it last.
     *
     * @return the newest
     */
    private File nineLogFiles() throws Exception {
        // Day 9 is made fifth, so the file whose name sorts last is created in the middle.
        int[] days = {1, 2, 3, 4, 9, 5, 6, 7, 8};
        File newest = null;
        for (int day : days) {
            // The names differ only in the day digit, so day 9's file sorts last by name.
            File file = new File(dir, "2024010" + day + "_120000_old.log");
            assertTrue(file.createNewFile());
            if (day == 9) {
                newest = file;
            }
        }
        return newest;
    }

    /**
     * Lines are buffered until a flush, which the writer's thread runs after them.
     */
    private static String waitForText(File file, String text, Runnable flush) throws Exception {
        // The flush is requested once, before the polling starts.
        flush.run();
        String content = "";
        // Polls every 50 ms, at most 100 times or about 5 s; the last content is returned even
        // without the text, so the caller's assertion prints it.
        for (int i = 0; i < 100 && !content.contains(text); i++) {
            Thread.sleep(50);
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        }
        return content;
    }

    @Test
    public void logProxyImplSendsLinesToTheLoggerOrAppendsToTheNewestFile() throws Exception {
        // Lets the level check for this tag pass at DEBUG in Robolectric's log.
        ShadowLog.setLoggable(AdbSwitch.LOGCAT_TAG_LOG_LEVEL, Log.DEBUG);
        File newest = nineLogFiles();
        // a new process: no log file is open yet
        ReflectionHelpers.setField(LogFileWriter.getInstance(), "mWriter", null);
        TcrSdk.getInstance().init(app, null);

        TcrSdk.getInstance().setLogger(logger);
        LogUtils.d("Tag", "to the logger");
        LogUtils.w("Tag", new IllegalStateException("boom"));
        // A line reaches the logger as its level letter, the tag with a "[TCR]" prefix, and then
        // the message.
        assertEquals("d [TCR]Tag to the logger", received.get(0));
        // Only the start is checked: the throwable's class name and message.
        assertTrue(received.get(1), received.get(1).startsWith("w [TCR]Tag java.lang.IllegalStateException: boom"));

        TcrSdk.getInstance().setLogger(null);
        // With no logger, the debug line stays out of the file while the info line lands in it.
        LogUtils.d("Tag", "below the level");
        LogUtils.i("Tag", "to the file");
        String content = waitForText(newest, "to the file", LogFileWriter.getInstance()::flushLogs);
        assertTrue(content, content.contains(" I ") && content.contains("[TCR]Tag to the file"));
        assertTrue(content, !content.contains("below the level"));
        // There are still nine files, because the line was appended to the newest one rather than
        // to a new file.
        assertEquals(9, dir.list().length);
        // No line reached the logger after it was removed.
        assertEquals(2, received.size());
    }

    @Test
    public void tcrLogProxyInstalledInstead() throws Exception {
        // The level tag here comes from LogCatSwitch rather than from AdbSwitch.
        ShadowLog.setLoggable(LogCatSwitch.getLogcatTagLogLevel(), Log.DEBUG);
        File newest = nineLogFiles();
        // The LogFileWriter of the log package is cleared the same way.
        ReflectionHelpers.setField(com.tencent.tcr.log.LogFileWriter.getInstance(), "mWriter", null);
        TcrSdk.getInstance().init(app, null);
        TcrLogProxy proxy = new TcrLogProxy();
        // This replaces the proxy set by init, so LogUtils now goes through this one.
        LogUtils.setLogProxy(proxy);

        proxy.setLogger(logger);
        LogUtils.e("Tag", "to the logger");
        // Through this proxy, the tag prefix is "[TCRLOG]".
        assertEquals("[e [TCRLOG]Tag to the logger]", received.toString());

        proxy.setLogger(null);
        LogUtils.w("Tag", "to the file");
        // This proxy's own flush writes the buffered line.
        String content = waitForText(newest, "to the file", proxy::flush);
        assertTrue(content, content.contains("[TCRLOG]Tag to the file"));
        assertEquals(9, dir.list().length);
    }
}
