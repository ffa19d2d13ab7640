/*
 * Downloads a response body straight into a given file through Volley: the bytes are written
 * during parsing, and delivery then hands the file to the listener, or a FileWriteError to the
 * error listener when the write failed.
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
    /**
     * Reports a failed write; it carries no network response or message.
     */
    public static class FileWriteError extends VolleyError {
        private static final long serialVersionUID = -2068362853794519747L;
    }
    private static final String TAG = "FileRequest";
    private final Response.Listener<File> mListener;
    private final File mDestination;

    public FileRequest(File destination, int method, String url, Response.Listener<File> listener,
            Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        // With caching off, each result comes from the network and not from Volley's cache.
        setShouldCache(false);
        mListener = listener;
        mDestination = destination;
    }

    private void deliverError() {
        Response.ErrorListener errorListener = getErrorListener();
        if (errorListener != null) {
            errorListener.onErrorResponse(new FileWriteError());
        }
    }

    /**
     * Returns destination on success and null when data is null, the file cannot be opened or the
     * write fails; callers treat null as the failure signal.
     */
    private File writeBytes(File destination, byte[] data) {

        if (null == data) {
            return null;
        }

        FileUtils.touch(destination);

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(destination);
        } catch (IOException e) {
            TLog.e(TAG, "open:" + destination + " failed:" + e.getMessage());
        }

        if (null == os) {
            return null;
        }

        try {
            os.write(data);
            os.close();
            return destination;
        } catch (IOException e) {
            e.printStackTrace();
            TLog.w(TAG, "write response failed.");
            IOUtils.closeSilently(os);
        }

        return null;
    }

    @Override
    public Response<File> parseNetworkResponse(NetworkResponse response) {
        // Success is reported even when writing failed; the null File is turned into an error in
        // deliverResponse.
        return Response.success(writeBytes(mDestination, response.data),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    public void deliverResponse(File response) {
        if (null == response) {
            deliverError();
        } else {
            mListener.onResponse(response);
        }
    }
}
