/*
 * When a failure carries a 302 response with a Location header, queues a fresh request of the same
 * method to that address with the same listeners; any other failure reaches the caller's error
 * listener unchanged. Each hop is itself a RedirectableRequest, so a chain of 302 responses is
 * followed one step at a time.
 */
package com.tencent.tcrsdk.internal.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.tcrsdk.TLog;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * String request that follows a 302 response to its Location header.
 */
public class RedirectableRequest extends StringRequest {
    private final static String TAG = "RedirectStringRequest";

    public RedirectableRequest(@NonNull final RequestQueue queue, final int method, final String url, final Response.Listener<String> listener, @NonNull final Response.ErrorListener errorListener) {
        // The wrapper decides per error: once a redirect has been queued, the original error is
        // not passed on.
        super(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                if (!redirect(queue, method, error.networkResponse, url, listener, errorListener)) {
                    errorListener.onErrorResponse(error);
                }
            }
        });

        // Caching is off for the first request and for every redirected one, since each is built
        // through this constructor.
        setShouldCache(false);
    }

    private static boolean redirect(@NonNull RequestQueue queue,
                                    int method,
                                    @Nullable NetworkResponse networkResponse,
                                    String url,
                                    Response.Listener<String> listener,
                                    @NonNull Response.ErrorListener errorListener) {
        // Errors that carry no response are passed on as they are.
        if (null == networkResponse) {
            return false;
        }

        // Only status 302 is followed; 301, 303 and 307 go to the error listener. The first
        // Location header found is used, and a 302 without one also counts as not handled.
        if (HttpURLConnection.HTTP_MOVED_TEMP == networkResponse.statusCode && null != networkResponse.allHeaders) {

            for (Header h : networkResponse.allHeaders) {
                // Header names are matched ignoring case, as HTTP defines them.
                if (h.getName().equalsIgnoreCase("Location")) {
                    String redir = h.getValue();
                    TLog.d(TAG, String.format(Locale.ENGLISH, "redirect to:%s old url:%s ", redir, url));
                    RedirectableRequest dst = new RedirectableRequest(queue, method, redir, listener, errorListener);
                    queue.add(dst);
                    return true;
                }
            }

            return false;
        }

        return false;
    }
}
