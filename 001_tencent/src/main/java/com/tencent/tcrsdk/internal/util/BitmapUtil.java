/*
 * Decodes a Base64 string into a Bitmap; the result is null when BitmapFactory cannot decode the
 * bytes as an image.
 */
package com.tencent.tcrsdk.internal.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

public class BitmapUtil {

    @Nullable
    public static Bitmap string2bitmap(String image) {
        byte[] imageStream = Base64.decode(image, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageStream, 0, imageStream.length);
    }
}
