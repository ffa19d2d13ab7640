package com.tencent.component.utils;

import android.os.Environment;

/**
 * Free space, in bytes, that this app may use.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    public static long getExternalRemaining() {
        // getUsableSpace gives 0 when the path names no partition.
        return Environment.getExternalStorageDirectory().getUsableSpace();
    }

    public static long getInternalRemaining() {
        return Environment.getDataDirectory().getUsableSpace();
    }
}
