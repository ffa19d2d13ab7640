/*
 * Hashes a file's contents with MD5 by streaming it through the MD5 helper. A file that cannot be
 * opened or read, or a null digest, becomes an empty string, and each failure is logged as a
 * warning.
 */
package com.tencent.component.utils;

import com.tencent.component.utils.security.MD5;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public final class SecurityUtils {
    private static final String TAG = "SecurityUtils";

    private SecurityUtils() {
    }

    /**
     * @return the file's MD5 in lowercase hex, or "" when it cannot be read
     */
    public static String digest(File file) {
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            String digest = new MD5().digest(in);
            return digest == null ? "" : digest;
        } catch (Exception e) {
            LogUtils.w(TAG, "digest " + file + " failed: " + e.getMessage());
            return "";
        } finally {
            // The stream is closed on every path; it is still null when opening the file failed,
            // which closeSilently ignores.
            IOUtils.closeSilently(in);
        }
    }
}
