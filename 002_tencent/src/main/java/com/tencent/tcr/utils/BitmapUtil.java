/*
 * Decodes a Base64 string into a Bitmap; BitmapFactory returns null when the bytes are not a
 * decodable image.
 */
package com.tencent.tcr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.annotation.Nullable;

public class BitmapUtil {
    @Nullable
    public static Bitmap string2bitmap(String string) {
        byte[] bitmapArray = Base64.decode(string, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
    }
}
