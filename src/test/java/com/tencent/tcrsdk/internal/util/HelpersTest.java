/*
 * Checks the older API's utility classes and MouseCfg under Robolectric, each test setting the
 * shadow state it needs right before the call it checks. System services such as connectivity and
 * telephony are shaped through their shadows, and the PrefManager singleton is reset through
 * reflection so its init rule can be seen. Work on other threads is bounded by latches or a
 * blocking poll with a five-second limit, and main-thread posts run only when the main looper is
 * idled. Volley requests are driven either by calling their parse and deliver steps directly or
 * through a request queue from a shared helper.
 */
package com.tencent.tcrsdk.internal.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;

import com.android.volley.Request;
import com.tencent.tcrsdk.api.MouseCfg;
import com.tencent.tcrsdk.internal.ExecutorServiceDelegate;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

/**
 * The older API's helpers and its config.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void netPrefsAndSystem() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected HSPA mobile network maps to the 3G constant.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_HSPA, true, NetworkInfo.State.CONNECTED));
        assertEquals(NetUtils.NETWORK_3G, NetUtils.getNetworkState(context));
        // With no active network the state reads as unavailable rather than failing.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetUtils.NETWORK_UNABLE, NetUtils.getNetworkState(context));
        // The operator code set here is one that NetUtils maps to SIM_OPERATOR_CTC.
        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46003");
        assertEquals(NetUtils.SIM_OPERATOR_CTC, NetUtils.getOperator(context));

        PrefManager prefs = PrefManager.getInstance();
        // Clearing mPref puts the singleton back in its uninitialised state, whatever earlier
        // tests did.
        ReflectionHelpers.setField(prefs, "mPref", null);
        // A put before init is dropped without an exception, unlike a get.
        prefs.put("k", "dropped");
        try {
            prefs.get("k", "");
            fail();
        } catch (IllegalStateException expected) {
            // reads need init
        }
        prefs.init(context);
        prefs.put("s", "v");
        prefs.put("b", true);
        prefs.put("i", 7);
        assertEquals("v", prefs.get("s", ""));
        assertTrue(prefs.get("b", false));
        assertEquals(7, prefs.get("i", 0));
        // The value put before init never reached storage, so the default comes back.
        assertEquals("", prefs.get("k", ""));

        assertEquals("def", SystemUtil.getSysProperty("tcr.unset", "def"));
        ShadowSystemProperties.override("tcr.set", "on");
        assertEquals("on", SystemUtil.getSysProperty("tcr.set", "def"));
        // The device id is the same on repeated calls.
        assertEquals(SystemUtil.getDeviceId(context), SystemUtil.getDeviceId(context));
    }

    @Test
    public void bitmapNumberThreadsAndExecutor() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // The PNG is Base64-encoded with the default flags and decoded back into a bitmap of the
        // original 4-pixel width.
        Bitmap bitmap = BitmapUtil.string2bitmap(Base64.encodeToString(png.toByteArray(), Base64.DEFAULT));
        assertNotNull(bitmap);
        assertEquals(4, bitmap.getWidth());
        // A difference of 0.00005 counts as equal while 0.0002 does not, so the tolerance lies
        // between the two.
        assertTrue(NumberUtil.isEqual(0.30005f, 0.3f));
        assertTrue(NumberUtil.isNoEqual(0.3002f, 0.3f));

        List<String> ran = new ArrayList<>();
        // Called on the main thread, the task runs inline before the call returns.
        ThreadUtils.runOnMainThread(() -> ran.add("inline"));
        assertEquals("[inline]", ran.toString());
        CountDownLatch worker = new CountDownLatch(1);
        ThreadUtils.runOnWorkerThread(() -> {
            ThreadUtils.runOnMainThread(() -> ran.add("posted"));
            worker.countDown();
        });
        assertTrue(worker.await(5, TimeUnit.SECONDS));
        // From a worker the task is posted instead, so it has not run until the main looper idles.
        assertEquals(1, ran.size());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[inline, posted]", ran.toString());
        CountDownLatch scheduled = new CountDownLatch(1);
        // The delayed task runs on a worker after 10 ms, and the latch waits for it.
        ThreadUtils.scheduleOnWorkerThread(scheduled::countDown, 10, TimeUnit.MILLISECONDS);
        assertTrue(scheduled.await(5, TimeUnit.SECONDS));

        ExecutorServiceDelegate executor = new ExecutorServiceDelegate(Executors.newSingleThreadExecutor());
        // submit passes through to the wrapped executor and returns its Future.
        assertEquals("done", executor.submit(() -> "done").get());
        executor.shutdown();
        // a rejected execute is only logged; submit still throws
        executor.execute(() -> ran.add("never"));
        try {
            executor.submit(() -> "late");
            fail();
        } catch (RejectedExecutionException expected) {
            assertTrue(executor.isShutdown());
        }
    }

    @Test
    public void fileRequestWritesTheBody() throws Exception {
        List<Object> results = new ArrayList<>();
        File destination = new File(tmp.getRoot(), "plugin");
        // The listener and error listener both add into one list, so index 0 holds the first
        // outcome and index 1 the second.
        FileRequest request = new FileRequest(destination, Request.Method.GET, "http://127.0.0.1/p", results::add,
                results::add);
        // Calling parse and then deliver by hand runs the request without any network.
        request.deliverResponse(request.parseNetworkResponse(new com.android.volley.NetworkResponse(new byte[]{7}))
                .result);
        assertEquals(destination, results.get(0));
        // The one-byte body lands in the destination file.
        assertEquals(1, destination.length());
        // The destination is a directory, so writing the body fails and the error listener gets a
        // FileWriteError.
        FileRequest failing = new FileRequest(tmp.getRoot(), Request.Method.GET, "http://127.0.0.1/p", results::add,
                results::add);
        failing.deliverResponse(failing.parseNetworkResponse(new com.android.volley.NetworkResponse(new byte[]{7}))
                .result);
        assertTrue(results.get(1) instanceof FileRequest.FileWriteError);
    }

    @Test
    public void redirectableRequestFollowsA302() throws Exception {
        // Both listeners feed this queue; poll blocks until a result arrives or five seconds pass.
        java.util.concurrent.BlockingQueue<Object> results = new java.util.concurrent.LinkedBlockingQueue<>();
        com.android.volley.RequestQueue queue = com.tencent.tcr.network.NetworkRequestTest.queue("location");
        queue.add(new RedirectableRequest(queue, Request.Method.POST, "http://127.0.0.1/moved", results::add,
                results::add));
        // The result names /new, so the request followed the redirect away from /moved.
        assertEquals("ok:http://127.0.0.1/new", results.poll(5, TimeUnit.SECONDS));
        // Stopping the queue ends its dispatcher threads.
        queue.stop();
    }

    @Test
    public void mouseCfgClampsTheMoveSensitivity() {
        MouseCfg mouse = new MouseCfg();
        mouse.setMoveSensitivity(25);
        // Values above the range clamp down to 10, and 0 clamps up to 0.01.
        assertEquals(10f, mouse.getMoveSensitivity(), 0f);
        mouse.setMoveSensitivity(0);
        assertEquals(0.01f, mouse.getMoveSensitivity(), 0f);
    }
}
