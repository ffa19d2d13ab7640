/*
 * Creates and stops experience sessions on a remote HTTP service and hands the resulting server
 * session string to the caller. A single shared instance is reached through getInstance. The first
 * startSession call sets up a Volley request queue and a user id that is stored in shared
 * preferences. Both calls send JSON POST requests to serverUrl() plus a path. startSession checks
 * the Code field of the reply and reports either the ServerSession value or an error. stopSession
 * works only after that first startSession, and it just logs the outcome.
 */
package com.tencent.tcr.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tencent.component.utils.PropertyUtils;
import com.tencent.tcr.sdk.api.data.GameStartParam;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class TcrTestEnv {

    private static final String TAG = "CloudRenderTestEnv";

    /**
     * Passed as the fallback to serverUrl(). startSession reassigns it when isTest is true, and
     * every later request in the process then uses the new host.
     */
    private static String SERVER_URL = "https://code.cloud-gaming.myqcloud.com";

    /**
     * A system property that points the requests at another server, e.g. one on this machine;
     * unset, SERVER_URL is used.
     */
    private static final String PROP_SERVER_URL = "log.tag.tcr.test-env-server";

    /**
     * These paths are appended to serverUrl() to form the POST targets.
     */
    private static final String CREATE_SESSION = "/CreateExperienceSession";
    private static final String STOP_SESSION = "/StopExperienceSession";

    /**
     * Stays null until init runs in the first startSession. That is why stopSession checks mInit
     * before it uses the queue.
     */
    private RequestQueue mQueue;

    // 用户ID，用于区分不同的用户，首次生成后持久化保存。
    private String mUserID;

    /**
     * Set to true only in startSession, just before init runs. Later startSession calls skip init
     * and keep the first queue and user id.
     */
    private boolean mInit = false;

    /**
     * 静态内部类初始化单例类
     *
     * @return 返回单例类对象
     */
    public static TcrTestEnv getInstance() {
        // The JVM initializes Holder once, on the first call here, so the instance is created
        // lazily and only one instance exists.
        return Holder.sINSTANCE;
    }

    private TcrTestEnv() {
    }

    /**
     * 静态内部类初始化单例类
     */
    public static final class Holder {
        private static final TcrTestEnv sINSTANCE = new TcrTestEnv();

        private Holder() {
        }
    }

    /**
     * Read anew for each request, so changes to the property or to SERVER_URL apply from the next
     * request onward.
     */
    private static String serverUrl() {
        return PropertyUtils.getQuickly(PROP_SERVER_URL, SERVER_URL);
    }

    /**
     * The queue is tied to the context passed on the first call; contexts passed on later calls
     * are not used for it.
     */
    private void init(Context context) {
        mQueue = Volley.newRequestQueue(context);
        mUserID = getIdentity(context);
    }

    /**
     * Reads the "identity" preference. On first use it generates a random UUID and stores it;
     * apply() writes to disk in the background, but the value can be read again at once. The same
     * id comes back on later launches unless the app's preferences are cleared.
     */
    private static String getIdentity(Context context) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        String identity = sharedPreferences.getString("identity", null);
        if (identity == null) {
            identity = UUID.randomUUID().toString();
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("identity", identity);
            editor.apply();
        }
        return identity;
    }

    /**
     * Turns the parameter's JSON string into a JSONObject. If the string does not parse, the error
     * is logged and the request is still built, with a null body.
     */
    private static JsonObjectRequest createRequest(String requestAddress, GameStartParam request,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject(request.toJson());
        } catch (JSONException e) {
            Log.e(TAG, "createRequest() e=" + e.getMessage());
        }
        Log.d(TAG, "createRequest() requestAddress= " + requestAddress +
                " requestJson=" + requestJson);
        JsonObjectRequest requestObjectRequest = new JsonObjectRequest(Request.Method.POST, requestAddress,
                requestJson, listener, errorListener);
        // Volley's DefaultRetryPolicy here means a 15000 ms timeout, one retry, and a backoff
        // multiplier of 1.0. The retry therefore waits 15000 + 15000 * 1.0 = 30000 ms, so about 45
        // s can pass before the error listener runs.
        requestObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        return requestObjectRequest;
    }

    /**
     * Same as the overload above, but the body comes from Gson, keyed by the SerializedName values
     * UserId, ExperienceCode and RequestId.
     */
    private static JsonObjectRequest createRequest(String requestAddress, RequestParam request,
                                                   Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject(new Gson().toJson(request));
        } catch (JSONException e) {
            Log.e(TAG, "createRequest() e=" + e.getMessage());
        }
        Log.d(TAG, "createRequest() requestAddress= " + requestAddress +
                " requestJson=" + requestJson);
        JsonObjectRequest requestObjectRequest = new JsonObjectRequest(Request.Method.POST, requestAddress,
                requestJson, listener, errorListener);
        requestObjectRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0F));
        return requestObjectRequest;
    }

    /**
     * Uses the stored user id, adds no host or role, and keeps the server host currently
     * configured.
     */
    public void startSession(@NonNull Context context, @NonNull String gameCode, @NonNull String appKey,
                             @NonNull Response.Listener<String> successListener,
                             @NonNull Response.ErrorListener errorListener) {
        startSession(context, gameCode, appKey, null, null, null, false, successListener, errorListener);
    }

    public void startSession(@NonNull Context context, @NonNull String gameCode, @NonNull String appKey,
                             @Nullable String userID, @Nullable String hostUserID, @Nullable String roleID, boolean isTest,
                             @NonNull Response.Listener<String> successListener,
                             @NonNull Response.ErrorListener errorListener) {
        if (!mInit) {
            mInit = true;
            init(context);
        }

        Log.i(TAG, "startSession() experienceCode=" + gameCode);
        GameStartParam request = new GameStartParam(appKey);
        request.setGameCode(gameCode);
        // A non-empty userID replaces mUserID for this request and all later ones, stopSession
        // included. It is not written back to preferences.
        if (!TextUtils.isEmpty(userID)) {
            mUserID = userID;
        }
        request.setUserId(mUserID);
        if (!TextUtils.isEmpty(hostUserID)) {
            request.setHostUserId(hostUserID);
        }
        if (!TextUtils.isEmpty(roleID)){
            request.setRole(roleID);
        }
        // Changes the static host for the rest of the process. Passing false later does not switch
        // it back.
        if (isTest){
            SERVER_URL = "https://code-test.cloud-gaming.myqcloud.com";
        }
        // serverUrl() is read after the isTest switch, so the switch already applies to this
        // request.
        JsonObjectRequest requestObjectRequest = createRequest(serverUrl() + CREATE_SESSION, request,
                jsonObject -> {
                    Log.i(TAG, "onResponse() response=" + jsonObject);
                    ServerResponse response = new Gson().fromJson(jsonObject.toString(), ServerResponse.class);
                    // Code 0 hands ServerSession to the success listener. Any other code becomes a
                    // VolleyError whose message is the raw JSON. A reply with no Code key leaves
                    // code at 0 and takes the success branch.
                    if (response.code == 0) {
                        successListener.onResponse(response.serverSession);
                    } else {
                        errorListener.onErrorResponse(new VolleyError(jsonObject.toString()));
                    }
                }, volleyError -> {
            Log.e(TAG, "onErrorResponse() error=" + volleyError);
            errorListener.onErrorResponse(volleyError);
        });

        // Returns at once. The listeners run later, when Volley delivers the response.
        mQueue.add(requestObjectRequest);
    }

    /**
     * If startSession has never run, this logs a warning and sends nothing. Otherwise the reply is
     * only logged, and the caller gets no callback.
     */
    public void stopSession(@NonNull String sessionID) {
        if (!mInit) {
            Log.w(TAG, "stopSession() mInit=false");
            return;
        }
        // The body carries the stored user id, the sessionID argument under the ExperienceCode
        // key, and a new RequestId.
        JsonObjectRequest requestObjectRequest = createRequest(serverUrl() + STOP_SESSION,
                new RequestParam(mUserID, sessionID),
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "stopSession.onResponse() response=" + response);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e(TAG, "stopSession.onErrorResponse() error=" + error);
                    }
                });

        mQueue.add(requestObjectRequest);
    }

    public static class RequestParam {
        @SerializedName("UserId")
        public final String userId;
        @SerializedName("ExperienceCode")
        public final String experienceCode;
        @SerializedName("RequestId")
        public final String requestId;

        /**
         * Every instance gets a new random UUID as its RequestId, so no two requests share one.
         */
        public RequestParam(String userId, String experienceCode) {
            this.requestId = UUID.randomUUID().toString();
            this.userId = userId;
            this.experienceCode = experienceCode;
        }
    }

    /**
     * Gson fills these fields from the Code, Message and ServerSession keys, through the private
     * no-argument constructor. A key that is missing leaves its field at the default: 0 or null.
     */
    public static class ServerResponse {
        @SerializedName("Code")
        public int code;
        @SerializedName("Message")
        public String message;
        @SerializedName("ServerSession")
        public String serverSession;

        private ServerResponse() {
        }

        @Override
        public String toString() {
            return "ServerResponse{" +
                    "code=" + code +
                    ", message='" + message + '\'' +
                    ", serverSession='" + serverSession + '\'' +
                    '}';
        }
    }
}
