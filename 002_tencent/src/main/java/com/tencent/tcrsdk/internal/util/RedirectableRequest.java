/*
 * String request that follows HTTP 302 redirects itself. Volley sends a 302 down the error path,
 * so the constructor wraps the caller's error listener. redirect looks for a Location header and,
 * if one is found, queues a new RedirectableRequest to that address with the same method and
 * listeners, and the caller never sees that error. Any other failure, or a 302 without Location,
 * reaches the caller's error listener unchanged.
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
import java.util.List;
import java.util.Locale;

public class RedirectableRequest extends StringRequest {
    private static final String TAG = "RedirectStringRequest";

    public RedirectableRequest(@NonNull final RequestQueue queue, final int method, final String url,
                               Response.Listener<String> listener, @NonNull final Response.ErrorListener errorListener)
    {
        // The wrapper captures the constructor arguments because static redirect needs the queue,
        // method, url and both listeners to build the follow-up request.
        super(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                if(!redirect(queue, method, error.networkResponse, url, listener, errorListener)) {
                    errorListener.onErrorResponse(error);
                }
            }
        });

        // Caching is off for this request and for each follow-up, since each is built through this
        // constructor.
        setShouldCache(false);
    }

    private static boolean redirect(@NonNull RequestQueue queue, final int method,
                                    @Nullable NetworkResponse networkResponse, String oldUrl,
                                    Response.Listener<String> listener,
                                    @NonNull Response.ErrorListener errorListener)
    {
        // Failures with no response, such as timeouts or no connection, cannot be redirects and go
        // straight to the caller.
        if(networkResponse == null) {
            return false;
        }

        int code = networkResponse.statusCode;
        // Only 302 is followed; a 301 or 307, for example, falls through and is reported as an
        // error.
        if(code == HttpURLConnection.HTTP_MOVED_TEMP) {
            // 302重定向处理
            List<Header> headers = networkResponse.allHeaders;
            if(headers != null) {
                for(Header header : headers) {
                    // The header name match ignores case, as HTTP defines it, and the first
                    // Location header wins.
                    if(header.getName().equalsIgnoreCase("Location")) {
                        String url = header.getValue();
                        TLog.d(TAG, String.format(Locale.ENGLISH, "redirect to:%s old url:%s ", url, oldUrl));
                        // The new request wraps the same listeners the same way, so a further 302
                        // from the new address is followed again.
                        RedirectableRequest request = new RedirectableRequest(
                                queue, method, url, listener, errorListener);
                        queue.add(request);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
