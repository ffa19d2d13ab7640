/*
 * Covers where TLog's lines go. They reach an app's logger, or logcat once the log.tag.debug
 * property is true. LogWriter puts them into a file in tcrlogs, keeping only the newest lines
 * while storage is unmounted and removing the oldest file by modification time. LogReporter posts
 * them in signed bulks to a local server, which the Volley queue's URL rewriter points the metrics
 * host at. tearDown clears TLog's static logger, upload logger and reporter so that no test leaves
 * them set for the next.
 */
package com.tencent.tcrsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.google.gson.JsonObject;
import com.tencent.tcr.RecordingLogger;
import com.tencent.tcr.server.StandInServer;
import com.tencent.tcrsdk.internal.log.LogWriter;
import com.tencent.tcrsdk.internal.report.LogReporter;
import com.tencent.tcrsdk.internal.report.ReportKey;
import com.tencent.tcrsdk.internal.util.StringUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

/**
 * TLog to an app's logger or logcat, LogWriter's files and LogReporter's uploads.
 */
@RunWith(RobolectricTestRunner.class)
public class LogsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        TLog.setLogger(null);
        TLog.setUploadLogger(null);
        TLog.setReporter(null);
    }

    @Test
    public void tLogGoesToTheAppLoggerUnlessTheAdbSwitchIsOn() {
        RecordingLogger logger = new RecordingLogger();
        List<String> lines = logger.lines;
        TLog.setLogger(logger);
        // VERBOSE lets the v line through.
        TLog.setLogLevel(android.util.Log.VERBOSE);
        lines.clear();
        TLog.v("Tag", "one");
        TLog.w("Tag", "two");
        // Lines reach the logger as the level letter, the tag with a "[TCRLOG]" prefix, and the
        // message.
        assertEquals("[v [TCRLOG]Tag one, w [TCRLOG]Tag two]", lines.toString());

        // With this property true, the line goes to logcat and the logger gets nothing more.
        ShadowSystemProperties.override("log.tag.debug", "true");
        TLog.w("Tag", "three");
        assertEquals(2, lines.size());
        // ShadowLog keeps what went to logcat, under the prefixed tag.
        assertTrue(ShadowLog.getLogsForTag("[TCRLOG]Tag").stream().anyMatch(log -> log.msg.equals("three")));
    }

    @Test
    public void logWriterWritesTheLinesToAFile() throws Exception {
        // nine files of another version, and an older one whose name sorts last: the new file
        // takes the oldest one's place
        File dir = new File(app.getExternalFilesDir(null), "tcrlogs");
        assertTrue(dir.mkdirs());
        File old = new File(dir, "9.9_1_20200101_000000.tcrlog");
        // It was modified a day, 86,400,000 ms, before now, so it is the oldest file even though
        // its name sorts last.
        assertTrue(old.createNewFile() && old.setLastModified(System.currentTimeMillis() - 86_400_000L));
        for (int i = 0; i < 9; i++) {
            assertTrue(new File(dir, "0.0.1_" + i + "_20260101_000000.tcrlog").createNewFile());
        }
        // while the card is away only the newest megabyte of lines is kept
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        // the SDK names the files with its version
        com.tencent.tcrsdk.api.TcrSdk.getInstance();
        LogWriter writer = LogWriter.getInstance();
        // start runs the writer on its own thread; the loop waits up to 2 s for its handler to
        // exist.
        writer.start(app);
        for (int i = 0; i < 100 && ReflectionHelpers.getField(writer, "mHandler") == null; i++) {
            Thread.sleep(20);
        }
        for (int i = 0; i < 20000; i++) {
            TLog.i("Tag", "line " + i);
        }
        Handler handler = ReflectionHelpers.getField(writer, "mHandler");
        // Waits up to 5 s until the handler has no message with what 2 pending, before storage is
        // marked mounted again.
        for (int i = 0; i < 500 && handler.hasMessages(2); i++) {
            Thread.sleep(10);
        }
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The head opens the file, followed by a blank line.
        writer.setLogHead("head");
        TLog.i("Tag", "to the file");
        // After stop, the loop idles the main looper a second at a time and rereads the first file
        // named with the SDK's version prefix until the text appears, for at most 100 rounds.
        TLog.stop();
        String content = "";
        for (int i = 0; i < 100 && !content.contains("to the file"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(50);
            File[] files = dir.listFiles((d, name) -> name.startsWith("0.0.22.13_"));
            content = files == null || files.length == 0 ? "" : new String(Files.readAllBytes(files[0].toPath()),
                    StandardCharsets.UTF_8);
        }
        assertTrue(content, content.startsWith("head\n\n"));
        // A line in the file holds the level letter, the prefixed tag, and the message after a
        // tab.
        assertTrue(content, content.contains(" I ") && content.contains("[TCRLOG]Tag ") && content.contains("\tto the file"));
        assertTrue(content.contains("\tline 19999\n") && !content.contains("\tline 0\n"));
        // The file removed is the oldest by modification time.
        assertFalse(old.exists());
    }

    @Test
    public void logReporterUploadsTheBulkWithItsSignature() throws Exception {
        try (StandInServer server = new StandInServer()) {
            // The rewriter sends requests for the metrics host to the local server.
            RequestQueue queue = Volley.newRequestQueue(app,
                    new HurlStack(url -> url.replace("https://metrics.cloud-gaming.myqcloud.com", server.url())));
            LogReporter reporter = LogReporter.getInstance();
            reporter.init(app, queue);
            reporter.ready(false);
            // "early" is put before the key and ready info are set, and it arrives as the first of
            // the two entries in the first bulk.
            reporter.put("early");
            reporter.setSignatureKey("key");
            // The third value is the user id, which the first entry carries under
            // ReportKey.USER_ID.
            reporter.setReadyInfo("request", "10.0.0.1", "user");
            // TLog.i with true as its first argument reaches the reporter.
            TLog.i(true, "Tag", "posted");

            StandInServer.Request request = server.await("/report_log_bulk", 1).get(0);
            JsonObject body = request.json();
            assertEquals("cg_client_log", body.get("metric").getAsString());
            assertEquals(2, body.getAsJsonArray("bulk").size());
            JsonObject first = body.getAsJsonArray("bulk").get(0).getAsJsonObject();
            assertEquals("early", first.get("content").getAsString());
            assertEquals("user", first.get(ReportKey.USER_ID).getAsString());
            // The content is the prefixed tag, two spaces and then the message.
            assertEquals("[TCRLOG]Tag  posted",
                    body.getAsJsonArray("bulk").get(1).getAsJsonObject().get("content").getAsString());
            // The query holds the signature of the exact request body, made with the key set
            // above.
            assertEquals("sig=" + StringUtil.metricSig(request.body, "key"), request.query);

            // a line put while the bulk's answer is on its way to the main looper goes in the next bulk
            for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
                Thread.sleep(10);
            }
            // The loop above waited up to 2 s for the main looper to have work; "later" is logged
            // before idle runs that work.
            TLog.i(true, "Tag", "later");
            shadowOf(Looper.getMainLooper()).idle();
            List<StandInServer.Request> bulks = server.await("/report_log_bulk", 2);
            assertEquals(2, bulks.size());
            // The second bulk to arrive holds "later".
            assertTrue(bulks.get(1).text(), bulks.get(1).text().contains("later"));

            // lines coming more often than once a second are still sent while they keep coming
            for (int i = 0; i < 10; i++) {
                TLog.i(true, "Tag", "stream " + i);
                Thread.sleep(300);
            }
            // More than the two bulks seen before, so lines were sent while the stream went on.
            assertTrue(server.requests("/report_log_bulk").size() > 2);
            // Stops the queue's threads before the server is closed.
            queue.stop();
        }
    }
}
