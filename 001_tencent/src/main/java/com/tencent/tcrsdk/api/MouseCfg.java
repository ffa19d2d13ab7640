package com.tencent.tcrsdk.api;

import com.tencent.tcrsdk.api.config.CursorStyle;

/**
 * 鼠标视频流显示的方式。
 *
 * @see ITcrRenderView#setMouseConfig(MouseCfg)
 */
public final class MouseCfg {

    /**
     * 鼠标的样式
     */
    private CursorStyle mCursorStyle = CursorStyle.NORMAL;

    /**
     * 鼠标的移动模式, 默认绝对移动
     */
    private boolean mIsRelativeMove = false;

    /**
     * 鼠标移动相对模式的灵敏度，取值范围为[0.01, 10]
     */
    private float mMoveSensitivity = 1.0f;

    /**
     * 鼠标是否可见
     */
    private boolean mCursorVisibility = true;

    /**
     * 获取鼠标的样式，具体支持 {@link CursorStyle}
     *
     * @return 鼠标的样式
     */
    public CursorStyle getCursorStyle() {
        return mCursorStyle;
    }

    /**
     * 设置鼠标的样式
     *
     * @param cursorStyle 鼠标的样式
     */
    public void setCursorStyle(CursorStyle cursorStyle) {
        this.mCursorStyle = cursorStyle;
    }

    /**
     * 获取鼠标的移动模式
     *
     * @return true--相对移动
     * false-绝对移动
     */
    public boolean isRelativeMove() {
        return mIsRelativeMove;
    }

    /**
     * 设置鼠标的移动模式
     *
     * @param isRelativeMove true-表示鼠标移动使用相对移动。
     *                       false-表示鼠标移动使用绝对移动。
     */
    public void setIsRelativeMove(boolean isRelativeMove) {
        this.mIsRelativeMove = isRelativeMove;
    }

    /**
     * 获取鼠标移动相对模式的灵敏度
     *
     * @return 鼠标移动灵敏度
     */
    public float getMoveSensitivity() {
        return mMoveSensitivity;
    }

    /**
     * 设置鼠标移动的灵敏度
     *
     * @param moveSensitivity 鼠标移动灵敏度, 范围为[0.01, 10]
     */
    public void setMoveSensitivity(float moveSensitivity) {
        // Out-of-range values are clamped rather than rejected. Example: 0 becomes 0.01 and 25
        // becomes 10.
        this.mMoveSensitivity = Math.min(Math.max(moveSensitivity, 0.01f), 10);
    }

    /**
     * 获取鼠标是否可见
     *
     * @return true--表示鼠标可见
     * false-表示鼠标不可见
     */
    public boolean isCursorVisibility() {
        return mCursorVisibility;
    }

    /**
     * 设置鼠标可见性
     *
     * @param cursorVisibility true-鼠标可见
     *                         false-鼠标不可见
     */
    public void setCursorVisibility(boolean cursorVisibility) {
        this.mCursorVisibility = cursorVisibility;
    }
}
