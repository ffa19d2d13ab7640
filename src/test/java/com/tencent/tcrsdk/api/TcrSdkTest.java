/*
 * Exercises the older SDK singleton's init, session creation, logging and teardown while the
 * plugin check stays in force. into turns each AsyncCallback result into a string in a shared
 * list, so a test compares success or the error code and message as plain text. The download path
 * answers later on the main looper and is awaited with awaitResult, while the local-plugin path
 * has answered by the time init returns. State lives in the TcrSdk singleton, so repeated init
 * calls run against the same instance.
 */
package com.tencent.tcrsdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.tencent.tcr.RecordingLogger;
import com.tencent.tcrsdk.api.config.TcrSessionConfig;
import com.tencent.tcrsdkplugin.impl.TcrSessionImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The older SDK entry: the plugin check stays in force, so init reports 100010 here.
 */
@RunWith(RobolectricTestRunner.class)
public class TcrSdkTest {

    /**
     * File name of the local plugin copy: init looks for it in the external files directory and
     * copies it under files/plugins.
     */
    private static final String PLUGIN = "0.0.22.13_20220509_1505.plugin";
    private final Application app = RuntimeEnvironment.getApplication();

    private static AsyncCallback<Void> into(List<String> results) {
        return new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
                results.add("success");
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // Failures are stored as the code followed by the message, the shape the
                // assertions compare.
                results.add(errorCode + " " + errorMsg);
            }
        };
    }

    /**
     * Runs the main looper until a result arrives or ten seconds pass.
     */
    private static void awaitResult(List<String> results) throws InterruptedException {
        for (int i = 0; i < 200 && results.isEmpty(); i++) {
            // idle runs the callbacks already posted; the sleep gives background work time to post
            // its result between rounds.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void initReportsAPluginThatCannotBeFetchedOrDoesNotMatch() throws Exception {
        List<String> results = new ArrayList<>();
        TcrSdk.getInstance().init(app, into(results));
        awaitResult(results);
        // Without the local-plugin property, init tries to fetch the plugin and reports that it
        // could not.
        assertEquals("[100010 Plugin download failed.]", results.toString());

        // the local copy named by the system property: missing, then with another digest
        ShadowSystemProperties.override("log.tag.local_plugin", "true");
        results.clear();
        TcrSdk.getInstance().init(app, into(results));
        // With the property set but no file present, init fails at load time and answers without
        // any looper run.
        assertEquals("[100010 Plugin load failed.]", results.toString());

        Files.write(new File(app.getExternalFilesDir(null), PLUGIN).toPath(), new byte[]{1, 2, 3});
        results.clear();
        TcrSdk.getInstance().init(app, into(results));
        assertEquals("[100010 Plugin load failed.]", results.toString());
        // The mismatching copy is still placed in the internal plugins folder before its check
        // fails.
        assertTrue(new File(app.getFilesDir(), "plugins/" + PLUGIN).exists());

        try {
            TcrSdk.getInstance().createTcrRenderView(app);
            fail();
        } catch (IllegalStateException e) {
            // With no plugin loaded, creating a render view throws instead of returning a view.
            assertEquals("plugin is not loaded.", e.getMessage());
        }
    }

    @Test
    public void createTcrSessionGivesThePluginSession() {
        // A null callback is accepted, and a session is still created even though init's plugin
        // check fails.
        TcrSdk.getInstance().init(app, null);
        TcrSessionConfig config = TcrSessionConfig.builder().idleThreshold(60000).build();
        TcrSession session = TcrSdk.getInstance().createTcrSession(config, null);
        assertTrue(session instanceof TcrSessionImpl);
        assertSame(session, TcrSdk.getInstance().getInternalSession());
        assertSame(config, ((TcrSessionImpl) session).getConfig());
        assertEquals("", ((TcrSessionImpl) session).getSoPath());

        RecordingLogger logger = new RecordingLogger();
        // At WARN the debug line is dropped and the error line passes through.
        TcrSdk.getInstance().setLogger(logger, LogLevel.WARN);
        com.tencent.tcrsdk.TLog.d("Tag", "hidden");
        com.tencent.tcrsdk.TLog.e("Tag", "shown");
        // info passes too: logcat's own level for the "tcrsdk" tag is INFO
        assertEquals("[i [TCRLOG]TLog set debug level:5, e [TCRLOG]Tag shown]", logger.lines.toString());
        // TLog.setLogger is static, so the recorder is cleared here to keep later tests from
        // writing into it.
        com.tencent.tcrsdk.TLog.setLogger(null);

        TcrSdk.getInstance().destory();
        // After destory the singleton holds no context.
        assertNull(TcrSdk.getInstance().getContext());
    }
}
