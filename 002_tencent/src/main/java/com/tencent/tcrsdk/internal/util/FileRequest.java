/*
 * Downloads a URL body into a fixed file through Volley. Volley calls parseNetworkResponse on its
 * network thread, where writeBytes saves the whole body and yields the file or null.
 * deliverResponse then receives that value, passing a file to the success listener and turning
 * null into a FileWriteError for the error listener.
 */
package com.tencent.tcrsdk.internal.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.tencent.component.utils.FileUtils;
import com.tencent.component.utils.IOUtils;
import com.tencent.tcrsdk.TLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileRequest extends Request<File> {
    private static final String TAG = "FileRequest";
    private final Response.Listener<File> mListener;
    private final File mDestination;

    public FileRequest(File destination, int method, String url, Response.Listener<File> responseListener,
                Response.ErrorListener errorListener)
    {
        super(method, url, errorListener);
        setShouldCache(false);
        mListener = responseListener;
        mDestination = destination;
    }

    @Override
    protected Response<File> parseNetworkResponse(NetworkResponse response) {
        // The file write happens here, off the delivery thread, so the listener only ever sees a
        // finished file.
        return Response.success(writeBytes(mDestination, response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(File response) {
        // Null means writeBytes could not open or fill the file, so the caller hears it as an
        // error rather than a success.
        if(response == null) {
            deliverError();
        } else {
            mListener.onResponse(response);
        }
    }

    private void deliverError() {
        Response.ErrorListener listener = getErrorListener();
        if(listener != null) {
            listener.onErrorResponse(new FileWriteError());
        }
    }

    /**
     * Returns destination only after the whole array is written and the stream closed; returns
     * null for a null body, a failed open, or a failed write or close.
     */
    private File writeBytes(File destination, byte[] bytes) {
        if(bytes == null) {
            return null;
        }

        FileUtils.touch(destination);

        FileOutputStream outputStream = null;

        try {
            outputStream = new FileOutputStream(destination);
        } catch(IOException e) {
            TLog.e(TAG, "open:" + destination + " failed:" + e.getMessage());
        }

        // On a write or close failure the stream is closed quietly and the reference cleared,
        // which is how the final check reports failure.
        if(outputStream != null) {
            try {
                outputStream.write(bytes);
                outputStream.close();
            } catch(IOException e) {
                TLog.w(TAG, "write response failed e:" + e);
                IOUtils.closeSilently(outputStream);
                outputStream = null;
            }
        }
        return (outputStream != null) ? destination : null;
    }

    /**
     * Empty marker so listeners can tell a local write failure from a network error by its type.
     */
    public static class FileWriteError extends VolleyError {
        private static final long serialVersionUID = -2068362853794519747L;
    }
}
