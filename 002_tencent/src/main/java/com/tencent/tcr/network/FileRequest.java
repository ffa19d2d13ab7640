/*
 * Writes a response body into a fixed destination file through Volley. The body bytes are written
 * to disk while the response is parsed. The listener then receives the File, or the error listener
 * receives a FileWriteError when writing produced no file. Caching is turned off, so each response
 * is written fresh.
 */
package com.tencent.tcr.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.IOUtils;
import com.tencent.component.utils.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRequest extends Request<File> {
    private static final String TAG = "FileRequest";
    private final Response.Listener<File> mListener;
    private final File mDestination;

    public FileRequest(File destination, int httpMethod, String url, Response.Listener<File> listener,
                       Response.ErrorListener errorListener) {
        super(httpMethod, url, errorListener);
        setShouldCache(false);
        mListener = listener;
        mDestination = destination;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        // This runs on Volley's network thread. writeBytes may return null, yet a success Response
        // is still built, so a failed write is only noticed later in deliverResponse.
        return Response.success(writeBytes(mDestination, response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(File response) {
        // A null File here means writeBytes failed, so it goes to the error listener instead of
        // the success listener.
        if (response == null) {
            deliverError();
        } else {
            mListener.onResponse(response);
        }
    }

    private void deliverError() {
        Response.ErrorListener listener = getErrorListener();
        if (listener != null) {
            listener.onErrorResponse(new FileWriteError());
        }
    }

    /**
     * Returns destination only after all bytes are written and the stream is closed; a null body,
     * a failure to open, or a failure to write all yield null.
     */
    private File writeBytes(File destination, byte[] bytes) {
        if (bytes != null) {
            FileUtils.touch(destination);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(destination);
            } catch (IOException e) {
                LogUtils.e(TAG, "open:" + destination + " failed:" + e.getMessage());
            }
            if (out != null) {
                try {
                    out.write(bytes);
                    out.close();
                    return destination;
                } catch (IOException e) {
                    LogUtils.w(TAG, "write response failed e:" + e);
                    IOUtils.closeSilently(out);
                }
            }
        }
        return null;
    }

    public static class FileWriteError extends VolleyError {
        private static final long serialVersionUID = -2068362853794519747L;
    }
}
