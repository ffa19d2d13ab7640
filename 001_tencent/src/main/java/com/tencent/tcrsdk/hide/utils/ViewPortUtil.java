/*
 * Computes the rectangle a video occupies inside a view for a scaling mode by comparing the video
 * and view aspect ratios. Fit centres the whole video inside the view with bars on two sides, fill
 * stretches it over the whole view, and crop scales it to cover the view, using negative offsets
 * for the part that overflows.
 */
package com.tencent.tcrsdk.hide.utils;

import android.graphics.Rect;

import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.api.ScalingType;

import java.util.Locale;

public class ViewPortUtil {
    private static final String TAG = "ViewPort";

    public static Rect create(ScalingType scaleType, int videoWidth, int videoHeight, int viewWidth, int viewHeight) {
        Rect rect = null;
        // A zero video height gives an infinite or NaN ratio here rather than an exception.
        final double aspectRatio = (videoWidth * 1.0d) / videoHeight;
        final double viewRatio = (viewWidth * 1.0d) / viewHeight;
        String format = String.format(Locale.ENGLISH, "scaleType:%s video[%d,%d]:%3f view[%d,%d]:%3f",
                scaleType, videoWidth, videoHeight, aspectRatio, viewWidth, viewHeight, viewRatio);
        TLog.d(TAG, format);

        int offsetW = 0;
        int offsetH = 0;
        switch (scaleType) {
            case SCALE_ASPECT_FIT:
                if (viewRatio > aspectRatio) { // 视窗太宽
                    final int w = (int) (aspectRatio * viewHeight);
                    offsetW = (viewWidth - w) / 2;
                    rect = new Rect(offsetW, offsetH, w, viewHeight);
                } else {
                    // Example: a 2000x1000 video in a 1000x1000 view gives a ratio of 2.0, h = 500
                    // and offsetH = (1000 - 500) / 2 = 250, so the video is centred vertically.
                    final int h = (int) (viewWidth / aspectRatio);
                    offsetH = (viewHeight - h) / 2;
                    rect = new Rect(offsetW, offsetH, viewWidth, h);
                }
                break;
            case SCALE_ASPECT_FILL:
                rect = new Rect(offsetW, offsetH, viewWidth, viewHeight);
                break;
            case SCALE_ASPECT_CROP:
                if (viewRatio > aspectRatio) {// 视窗太宽
                    // Example: a 2000x1000 video in a 3000x1000 view gives h = 3000 / 2.0 = 1500
                    // and offsetH = (1000 - 1500) / 2 = -250, so equal parts overflow at the top
                    // and bottom.
                    final int h = (int) (viewWidth / aspectRatio);
                    offsetH = (viewHeight - h) / 2;
                    rect = new Rect(offsetW, offsetH, viewWidth, h);
                } else {
                    final int w = (int) (aspectRatio * viewHeight);
                    offsetW = (viewWidth - w) / 2;
                    rect = new Rect(offsetW, offsetH, w, viewHeight);
                }
                break;
            default:
                // A null scaleType never reaches this line, because the switch itself throws
                // NullPointerException.
                throw new IllegalArgumentException(String.format(Locale.ENGLISH, "unexpected ScaleType:%s", scaleType));
        }
        return rect;
    }
}
