/*
 * Buffers log lines and sends them in batches as one JSON POST through a Volley queue. The single
 * instance is reached through getInstance, and init must supply the queue before any batch is
 * sent. Until setReadyInfo or ready(true) is called, put keeps raw lines in memory. After that,
 * each line becomes a JSON entry carrying the session ids, built on a one-thread executor. Entries
 * gather in mLogContents, and a flush scheduled 1 s after the first of them hands the whole array
 * to doPost, which signs the body when a key is set.
 */
package com.tencent.tcrsdk.internal.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.tcrsdk.ServerProvider;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.internal.util.RedirectableRequest;
import com.tencent.tcrsdk.internal.util.StringUtil;
import com.tencent.tcrsdk.internal.util.SystemUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LogReporter {
    private final static String TAG = "LogReporter";
    /**
     * One thread, so entry building, flushes and key updates run one at a time in the order they
     * were submitted.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
    private RequestQueue mRequestQueue;
    private String mRequestID;
    private String mServerIP;
    private String mDeviceID;
    private String mUserID;
    /**
     * Entries waiting for the next flush; set to null once doPost succeeds and recreated by post
     * for the next entry.
     */
    private JSONArray mLogContents = new JSONArray();
    private ScheduledFuture<?> mPendingPost;
    private boolean mIsReady = false;
    private String mMetricKey;
    /**
     * Raw lines passed to put while not ready; they stay in memory with no size limit until
     * setReadyInfo replays them.
     */
    private final List<String> mCachesLogs = new ArrayList<>();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization guarantees that happens once.
     */
    private static class Holder {
        private static final LogReporter sINSTANCE = new LogReporter();
    }

    public void init(Context context, RequestQueue queue) {
        mRequestQueue = queue;
        setDeviceID(SystemUtil.getDeviceId(context));
        TLog.setReporter(this);
    }

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        return Holder.sINSTANCE;
    }

    /**
     * Replays cached lines through put, so each line's timestamp is the replay time, not the time
     * it was first logged.
     */
    private void postPendingLogs() {
        if (mCachesLogs.isEmpty()) return;
        for (int i = 0; i <mCachesLogs.size(); i++) {
            put(mCachesLogs.get(i));
        }
        mCachesLogs.clear();
    }

    public synchronized void setReadyInfo(String request_id, String server_ip, String user_id) {
        mRequestID = request_id;
        mServerIP = server_ip;
        mUserID = user_id;
        // Must come before postPendingLogs, because while the flag is false put would append each
        // replayed line back into mCachesLogs.
        mIsReady = true;
        postPendingLogs();
    }

    /**
     * The key is swapped on the executor thread, so it applies to flushes that run after this
     * task; a null or empty key leaves the old key in place.
     */
    public void setSignatureKey(final String key) {
        if (mExecutor.isShutdown()) {
            TLog.d(TAG, "executor has been shutdown, cannot" + " updateMetricKey");
            return;
        }
        if (!TextUtils.isEmpty(key)) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mMetricKey = key;
                }
            });
        }
    }

    public synchronized void ready(boolean status) {
        mIsReady = status;
    }

    private void setDeviceID(String id) {
        mDeviceID = id;
    }

    private void doPost(JSONArray logContents) throws JSONException {

        JSONObject postData = new JSONObject();
        postData.put("metric", "cg_client_log");
        postData.put("bulk", logContents);
        // Encoded once so that the signature and getBody use exactly the same bytes.
        final byte[] data = postData.toString().getBytes(Charset.forName("UTF-8"));
        String url = ServerProvider.get().reportLogs();
        if (!TextUtils.isEmpty(mMetricKey)) {
            url += "?sig=" + StringUtil.metricSig(data, mMetricKey);
        }
        // Responses and errors are only logged; a batch that fails to send is not queued again.
        RedirectableRequest request = new RedirectableRequest(mRequestQueue, Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                if (mExecutor.isShutdown()) {
                    TLog.d(TAG, "executor has been shutdown");
                }
                TLog.v(TAG, "report log response:" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                TLog.v(TAG, "report log failure:" + error);
            }
        }) {
            @NonNull
            @Override
            public byte[] getBody() {
                return data;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * An entry joins the send already pending, or schedules one 1 s later, so a steady stream of
     * lines is still sent once a second.
     */
    private void post(JSONObject json) {
        if (mLogContents == null) {
            mLogContents = new JSONArray();
        }
        mLogContents.put(json);
        final int REPORT_INTERVAL_SECONDS = 1;
        // With a flush pending, the entry just joins it: entries at 0, 0.3 and 0.8 s go out
        // together at about 1 s, and one at 1.2 s schedules the next flush for 2.2 s.
        if (mPendingPost != null && !mPendingPost.isDone()) return;
        if (mExecutor.isShutdown()) {
            TLog.d(TAG, "executor has been shutdown, cannot post log");
        }
        mPendingPost = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (mLogContents == null) return;
                try {
                    doPost(mLogContents);
                    // Runs on the same thread that appends entries, so nothing is added between
                    // doPost and this reset; on a JSONException the array is kept and goes out
                    // with the next flush.
                    mLogContents = null;
                } catch (JSONException e) {
                    TLog.d(TAG, "do Post failed: " + e.getMessage());
                }
            }
        }, REPORT_INTERVAL_SECONDS, TimeUnit.SECONDS);
    }

    public synchronized void put(String line) {
        // Taken on the caller's thread, so the wait on the executor does not shift the recorded
        // time.
        final long timestamp = System.currentTimeMillis();
        if (mExecutor.isShutdown()) {
            TLog.d(TAG, "executor has been shut down,put log.");
            return;
        }

        if (mIsReady) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject json = new JSONObject();
                        json.put(ReportKey.TIMESTAMP, timestamp);
                        json.put(ReportKey.REQUEST_ID, mRequestID);
                        json.put(ReportKey.SERVER_IP, mServerIP);
                        json.put(ReportKey.DEVICE_ID, mDeviceID);
                        json.put(ReportKey.USER_ID, mUserID);
                        json.put("content", line);
                        post(json);
                    } catch (JSONException e) {
                        TLog.d(TAG, "put " + line + " failed:" + e.getMessage());
                    }
                }
            });
        } else {
            mCachesLogs.add(line);
        }
    }
}
