package com.tencent.tcrsdk.api;

import android.graphics.Rect;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.tencent.tcr.sdk.api.VideoRotation;

/**
 * <p>视频渲染窗口接口。
 *
 */
public interface ITcrRenderView {

    /**
     * 设置渲染模式。
     * @param renderMode 渲染模式。
     */
    void setRendererMode(RendererMode renderMode);

    /**
     * <p>释放渲染画面的view。
     */
    void release();


    /**
     * <p>窗口画面是否已被释放。
     * @return true-已被释放。
     *         false-暂未被释放。
     */
    boolean isReleased();

    /**
     * 设置鼠标的位置
     * @param x x轴
     * @param y y轴
     */
    void moveMouse(float x, float y);

    /**
     * 处理点击事件
     * @param event 点击事件
     */
    void handleMotion(MotionEvent event);

    /**
     * 双指触控：拉伸 的缩放功能
     *
     * @param enablePinch false-表示关闭缩放功能。
     *                    true-表示开启缩放功能。
     */
    void enablePinch(boolean enablePinch);

    /**
     * 双指触控：拉伸 的缩放监听方法
     *
     * @param iPinchListener 双指触控 的缩放监听方法
     */
    void setOnPinchListener(IPinchListener iPinchListener);

    /**
     * 设置画面偏移大小
     *
     * @param rect 偏移大小
     */
    void setPinchOffset(Rect rect);

    /**
     * 还原状态，此操作，会把视频的旋转，缩放，平移，全部还原成初始状态
     */
    void resetView();

    /**
     * 开启或关闭Debug视图，便于问题调试
     *
     * @param enableDebugView true - 表示开启debug视图
     *                        false - 表示关闭debug视图
     */
    void enableDebugView(boolean enableDebugView);

    /**
     * 获取视频的旋转角度
     *
     * @return 返回视频的旋转角度
     */
    VideoRotation getVideoRotation();

    /**
     * 设置视频的旋转角度
     *
     * @param videoRotation 视频的旋转角度
     */
    void setVideoRotation(VideoRotation videoRotation);

    /**
     * 获取Renderer的缩放模式
     *
     * @return 缩放模式
     */
    ScalingType getScalingType();

    /**
     * 设置视频流的缩放模式。
     *
     * @param scalingType 缩放模式
     */
    void setScalingType(@NonNull ScalingType scalingType);

    /**
     * 获取鼠标的捕获模式配置
     *
     * @return 鼠标的捕获模式配置
     */
    MouseCfg getMouseConfig();

    /**
     * 设置鼠标的捕获模式
     *
     * @param mouseConfig 鼠标的捕获模式
     */
    void setMouseConfig(@NonNull MouseCfg mouseConfig);
}
