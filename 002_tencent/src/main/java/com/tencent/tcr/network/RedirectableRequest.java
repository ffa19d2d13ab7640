/*
 * A string request that follows HTTP 302 responses. Its error listener is wrapped: when a failure
 * carries a 302 response with a Location header, a fresh request with the same method and
 * listeners is queued for the new URL, and the error is not reported. Each follow-up request is
 * itself a RedirectableRequest, so a chain of 302s is followed hop by hop. Any other failure
 * reaches the caller's error listener unchanged.
 */
package com.tencent.tcr.network;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.volley.Header;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.tencent.component.utils.LogUtils;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Locale;

public class RedirectableRequest extends StringRequest {
    private static final String TAG = "RedirectStringRequest";

    public RedirectableRequest(@NonNull final RequestQueue queue, final int method, final String url,
                               final Response.Listener<String> listener, @NonNull final Response.ErrorListener errorListener) {
        super(method, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(@NonNull VolleyError error) {
                boolean isRedirect = redirect(queue, method, error.networkResponse, url, listener, errorListener);
                if (!isRedirect) {
                    errorListener.onErrorResponse(error);
                }
            }
        });
        // Caching is off for this request and for every follow-up, since each follow-up is built
        // through this same constructor.
        setShouldCache(false);
    }

    /**
     * Returns true only when it has queued a follow-up request. False means the caller must
     * deliver the original error, for example on a timeout with no response, on any status other
     * than 302, or on a 302 without a Location header.
     */
    private static boolean redirect(@NonNull RequestQueue queue, int method,
                                    @Nullable NetworkResponse networkResponse,
                                    String oldUrl,
                                    Response.Listener<String> listener,
                                    @NonNull Response.ErrorListener errorListener){
        if (networkResponse == null) {
            return false;
        }
        if (networkResponse.statusCode == HttpURLConnection.HTTP_MOVED_TEMP) {
            List<Header> allHeaders = networkResponse.allHeaders;
            if (allHeaders != null) {
                for (Header header : allHeaders) {
                    // The header name comparison ignores case, as HTTP defines it. Only the first
                    // match is used.
                    if (header.getName().equalsIgnoreCase("Location")) {
                        String directToUrl = header.getValue();
                        LogUtils.d(TAG, String.format(Locale.ENGLISH, "redirect to:%s old url:%s ", directToUrl, oldUrl));
                        RedirectableRequest request = new RedirectableRequest(queue, method, directToUrl, listener, errorListener);
                        queue.add(request);
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
