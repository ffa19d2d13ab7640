/*
 * Holds a session's mouse settings: relative or absolute movement, a movement sensitivity kept
 * within [0.01, 10], and cursor visibility. The class has only plain getters and setters, and only
 * the sensitivity setter adjusts its input.
 */
package com.tencent.tcr.sdk.api;

/**
 * 鼠标配置
 */
public final class MouseConfig {
    //是否相对移动
    private boolean mIsRelativeMove = false;

    //鼠标移动灵敏度。取值范围[0.01,10]
    private float mMoveSensitivity = 1.0f;

    //鼠标是否可见
    private boolean mCursorVisibility = true;

    /**
     * 设置是否相对模式
     *
     * @param relativeMove   是否相对模式
     */
    public void setIsRelativeMove(boolean relativeMove) {
        this.mIsRelativeMove = relativeMove;
    }

    public boolean isRelativeMove() {
        return mIsRelativeMove;
    }

    /**
     * 设置触摸移动灵敏度。取值范围[0.01,10]。
     * @param sensitivity 触摸移动灵敏度
     */
    public void setMoveSensitivity(float sensitivity) {
        // Out-of-range values are clamped rather than rejected. For example, 20 becomes 10 and 0
        // becomes 0.01.
        sensitivity = Math.max(sensitivity, 0.01f);
        sensitivity = Math.min(sensitivity, 10.0f);
        this.mMoveSensitivity = sensitivity;

    }

    public float getMoveSensitivity() {
        return mMoveSensitivity;
    }


    /**
     * 设置是否显示鼠标
     */
    public void setCursorVisibility(boolean visibility) {
        this.mCursorVisibility = visibility;
    }


    public boolean isCursorVisibility() {
        return mCursorVisibility;
    }
}
