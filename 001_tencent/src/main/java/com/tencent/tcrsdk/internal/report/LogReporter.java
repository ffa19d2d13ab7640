/*
 * Collects single log lines, wraps each in a JSON record carrying the session's request, server,
 * device and user IDs, and sends them in batches as one signed POST through Volley. Lines given
 * before setReadyInfo are held in a list and fed back through put once the IDs arrive. Record
 * building, batch appends, sends and key updates all run on the one scheduled worker thread, so
 * mLogContents, mPendingPost and mMetricKey are only touched from that thread. init must come
 * before the first batch is sent, because doPost adds to mRequestQueue.
 */
package com.tencent.tcrsdk.internal.report;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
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

    private static final String TAG = "LogReporter";
    /**
     * Lines received while not ready, kept in arrival order; only synchronized methods, or code
     * called from them, touch this list.
     */
    private final List<String> mCachesLogs = new ArrayList<>();
    private RequestQueue mRequestQueue;
    private String mDeviceID;
    private String mRequestID;
    private String mServerIP;
    private String mUserID;
    private String mMetricKey;
    /**
     * Batch being gathered; set to null after a send and recreated by post on the next entry.
     */
    private JSONArray mLogContents = new JSONArray();
    /**
     * Delayed send for the current batch; while it is not done, new entries only join the batch.
     */
    private ScheduledFuture<?> mPendingPost;
    /**
     * One worker thread, so the tasks that touch mLogContents, mPendingPost and mMetricKey run in the
     * order they were submitted.
     */
    private final ScheduledExecutorService mExecutor = Executors.newScheduledThreadPool(1);
    // Logs are cached until the reporter is ready
    private boolean mIsReady = false;

    private LogReporter() {
    }

    public static LogReporter getInstance() {
        return LogReporter.Holder.sINSTANCE;
    }

    public void init(Context context, RequestQueue queue) {
        mRequestQueue = queue;
        setDeviceID(SystemUtil.getDeviceId(context));
        TLog.setReporter(LogReporter.this);
    }

    /**
     * With the IDs set and mIsReady true, the flush sends cached lines through put, which now
     * queues them; put locks the same object, so the nested call re-enters the lock already held.
     */
    public synchronized void setReadyInfo(String request_id, String server_ip, String userID) {
        mRequestID = request_id;
        mServerIP = server_ip;
        mUserID = userID;
        mIsReady = true;
        postPendingLogs();
    }

    public void setSignatureKey(String key) {
        if (mExecutor.isShutdown()) {
            TLog.d(TAG, "executor has been shutdown, cannot updateMetricKey");
            return;
        }
        // An empty or null key is ignored, so any earlier key stays in use; the write goes through
        // the executor, so it is ordered after sends already queued.
        if (!TextUtils.isEmpty(key)) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    mMetricKey = key;
                }
            });
        }
    }

    /**
     * Passing false sends later lines back into the cache; ready(true) does not flush that cache,
     * only setReadyInfo does.
     */
    public synchronized void ready(boolean ready) {
        mIsReady = ready;
    }

    public synchronized void put(String oneLineLog) {
        // Taken on the caller's thread, so the record shows when put was called rather than when
        // the worker ran it; cached lines replayed by postPendingLogs get the time of the replay.
        final long timestamp = System.currentTimeMillis();
        // After shutdown the line is dropped, whether it would have been cached or queued.
        if (mExecutor.isShutdown()) {
            TLog.d(TAG, "executor has been shut down,put log.");
            return;
        }

        if (mIsReady) {
            mExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        JSONObject log = new JSONObject();
                        log.put(ReportKey.TIMESTAMP, timestamp);
                        // The ID fields are read when the task runs on the worker, so a later
                        // setReadyInfo can change them for lines still queued.
                        log.put(ReportKey.REQUEST_ID, mRequestID);
                        log.put(ReportKey.SERVER_IP, mServerIP);
                        log.put(ReportKey.DEVICE_ID, mDeviceID);
                        log.put(ReportKey.USER_ID, mUserID);
                        log.put("content", oneLineLog);

                        post(log);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        TLog.d(TAG, "put " + oneLineLog + " failed:" + e.getMessage());
                    }
                }
            });
        } else {
            mCachesLogs.add(oneLineLog);
        }
    }

    /**
     * Called only from setReadyInfo, inside its lock with mIsReady already true, so put never
     * appends to mCachesLogs during this loop and the clear afterwards loses nothing.
     */
    private void postPendingLogs() {
        if (!mCachesLogs.isEmpty()) {
            for (int i = 0; i < mCachesLogs.size(); i++) {
                put(mCachesLogs.get(i));
            }
            mCachesLogs.clear();
        }
    }

    private void setDeviceID(String id) {
        mDeviceID = id;
    }

    private void doPost(JSONArray logContents) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("metric", "cg_client_log");
        body.put("bulk", logContents);

        // The body is encoded once, so the signature and the bytes sent come from the same array.
        final byte[] postData = body.toString().getBytes(Charset.forName("UTF-8"));

        String url = ServerProvider.get().reportLogs();
        // With a key, the signature over the body is appended as a sig query parameter; without
        // one the request goes unsigned.
        if (!TextUtils.isEmpty(mMetricKey)) {
            url += "?sig=" + StringUtil.metricSig(postData, mMetricKey);
        }
        RedirectableRequest request = new RedirectableRequest(mRequestQueue, Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (mExecutor.isShutdown()) {
                            TLog.d(TAG, "executor has been shutdown");
                        }
                        TLog.v(TAG, "report log response:" + response);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        TLog.v(TAG, "report log failure:" + error);
                    }
                }) {
            @NonNull
            @Override
            public byte[] getBody() throws AuthFailureError {
                return postData;
            }
        };
        mRequestQueue.add(request);
    }

    /**
     * Runs on the executor thread only. An entry joins the send already pending, or schedules one,
     * so a steady stream of entries is still sent once a second.
     */
    private void post(JSONObject logContent) throws JSONException {
        if (mLogContents == null) {
            mLogContents = new JSONArray();
        }

        mLogContents.put(logContent);

        // Example: entries at 0.0 s, 0.3 s and 0.9 s; the first schedules a send for 1.0 s, the
        // other two join that batch, and an entry at 1.2 s schedules the next one.
        if (mPendingPost != null && !mPendingPost.isDone()) {
            return;
        }

        if (mExecutor.isShutdown()) {
            TLog.d(TAG, "executor has been shutdown, cannot post log");
        }

        // Batch logs: send the entries gathered within one second
        mPendingPost = mExecutor.schedule(new Runnable() {
            @Override
            public void run() {
                if (mLogContents == null) {
                    return;
                }

                try {
                    doPost(mLogContents);
                    // Cleared only after doPost returns normally; on a JSONException the entries
                    // stay and go out with the next batch.
                    mLogContents = null;
                } catch (JSONException e) {
                    TLog.d(TAG, "do Post failed: " + e.getMessage());
                }
            }
        }, 1, TimeUnit.SECONDS);
    }

    public static class Holder {
        /**
         * Built when Holder is first loaded, which the JVM does on the first getInstance call, so
         * creation is lazy and happens once without locking.
         */
        private static final LogReporter sINSTANCE = new LogReporter();

        private Holder() {
        }
    }
}
