/*
 * Rotation angles in degrees; each constant carries its angle, which getValue returns and toString
 * renders as plain digits, so ROTATION_90 prints as 90.
 */
package com.tencent.tcr.sdk.api;

import androidx.annotation.NonNull;

/**
 * 渲染进行画面旋转的角度
 */
public enum VideoRotation {
    /**
     * k0， 旋转 0度
     */
    ROTATION_0(0),
    /**
     * k90，旋转 90度
     */
    ROTATION_90(90),
    /**
     * k180，旋转180度
     */
    ROTATION_180(180),
    /**
     * k270，旋转270度
     */
    ROTATION_270(270);

    private final int value;

    VideoRotation(int value) {
        this.value = value;
    }

    @NonNull
    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public int getValue() {
        return value;
    }
}
