/*
 * Decodes a Base64 string into a Bitmap; the result is null when the decoded bytes are not an
 * image BitmapFactory can read.
 */
package com.tencent.tcrsdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

public class BitmapUtil {
    @Nullable
    public static Bitmap string2bitmap(String string) {
        final byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
