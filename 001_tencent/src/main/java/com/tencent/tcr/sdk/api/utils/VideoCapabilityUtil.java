/*
 * Picks a video resolution near a requested size that fits the width and height ranges the
 * device's decoders accept. On Android 5.0 and later, it intersects the supported ranges of every
 * non-encoder codec that handles H.265 or H.264. The result is cached in two static fields on
 * first use, and the range 128 to 1920 is the fallback for any side no codec reports. Older
 * versions always use that default. The size is found by clamping the width, deriving the height
 * from the requested aspect ratio, and, if that height is out of range, clamping it and rederiving
 * the width.
 */
package com.tencent.tcr.sdk.api.utils;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.os.Build;
import android.util.Pair;
import android.util.Range;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

public class VideoCapabilityUtil {
    /**
     * Filled on the first call on Android 5.0 and later, then reused; nothing here resets them.
     */
    private static Range<Integer> sIntersectWidthRange;
    private static Range<Integer> sIntersectHeightRange;
    public static Pair<Integer, Integer> getRecommendedResolution(int optimalWidth, int optimalHeight) {
        Range<Integer> defaultWidthRange = new Range<>(128, 1920);
        Range<Integer> defaultHeightRange = new Range<>(128, 1920);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return getRecommendedResolution(defaultWidthRange, defaultHeightRange, optimalWidth, optimalHeight);
        } else {
            if (sIntersectWidthRange == null || sIntersectHeightRange == null) {
                Pair<android.util.Range, android.util.Range> pair = getIntersectSupportedRange();
                // A null side means no matching decoder type was found, so the 128 to 1920 default
                // stays for that side.
                if (pair.first != null) {
                    defaultWidthRange = new Range<>((Integer) pair.first.getLower(), (Integer) pair.first.getUpper());
                }
                // Cached even when it is only the default, so later calls skip the codec scan.
                sIntersectWidthRange = defaultWidthRange;
                if (pair.second != null) {
                    defaultHeightRange = new Range<>((Integer) pair.second.getLower(), (Integer) pair.second.getUpper());
                }
                sIntersectHeightRange = defaultHeightRange;
            }
            return VideoCapabilityUtil.getRecommendedResolution(sIntersectWidthRange, sIntersectHeightRange, optimalWidth, optimalHeight);
        }
    }

    @Nullable
    private static Pair<Integer, Integer> getRecommendedResolution(@NonNull Range<Integer> validWidthRange, @NonNull Range<Integer> validHeightRange, int optimalWidth, int optimalHeight) {
        // Height-to-width ratio of the request; a zero optimalWidth makes it infinite or NaN.
        float ratio = (float) (optimalHeight * 1.0 / optimalWidth);
        int recommendedWidth = validWidthRange.clamp(optimalWidth);
        // The cast truncates, so the height can fall one pixel short of the exact ratio.
        int recommendedHeight = (int) (recommendedWidth * ratio);
        if (!validHeightRange.contains(recommendedHeight)) {
            // Example: both ranges are 128 to 1920 and the request is 1000x2000, so the ratio is
            // 2.0. The height of 2000 clamps to 1920, and the width becomes 960.
            recommendedHeight = validHeightRange.clamp(recommendedHeight);
            recommendedWidth = (int) (recommendedHeight / ratio);
            if (!validWidthRange.contains(recommendedWidth)) {
                // Example: a 4000x100 request has a ratio of 0.025. The width clamps to 1920,
                // giving a height of 48, which clamps to 128. The width then becomes 5120, which
                // is out of range, so the result is null.
                return null;
            }
        }
        return new Pair<>(recommendedWidth, recommendedHeight);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @NonNull
    private static Pair<android.util.Range, android.util.Range> getIntersectSupportedRange() {
        android.util.Range<Integer> intersectWidth = null;
        android.util.Range<Integer> intersectHeight = null;
        // The first matching codec type seeds the ranges, and each later one narrows them by
        // intersection, so the result fits every such decoder.
        for (MediaCodecInfo codecInfo : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
            if (!codecInfo.isEncoder()) {
                for (String type : codecInfo.getSupportedTypes()) {
                    if (type.equals(MediaFormat.MIMETYPE_VIDEO_HEVC) || type.equals(MediaFormat.MIMETYPE_VIDEO_AVC)) {
                        MediaCodecInfo.CodecCapabilities codecCapabilities = codecInfo.getCapabilitiesForType(type);
                        android.util.Range<Integer> widthRange = codecCapabilities.getVideoCapabilities().getSupportedWidths();
                        android.util.Range<Integer> heightRange = codecCapabilities.getVideoCapabilities().getSupportedHeights();
                        if (intersectWidth == null || intersectHeight == null) {
                            intersectWidth = widthRange;
                            intersectHeight = heightRange;
                        } else {
                            // Range.intersect throws IllegalArgumentException when the two ranges
                            // share no value.
                            intersectWidth = intersectWidth.intersect(widthRange);
                            intersectHeight = intersectHeight.intersect(heightRange);
                        }
                    }
                }
            }
        }
        return new Pair<>(intersectWidth, intersectHeight);
    }
}
