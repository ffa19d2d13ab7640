package com.tencent.tcrsdk.api;

import com.tencent.tcrsdk.api.config.MouseKey;

/**
 * 当需要模拟鼠标操作时，此类需要被通过 {@link TcrSession#getMouse()} 获取。
 * <p>
 * 方法会对鼠标相应的方法进行封装。 通过这些封装好的方法，用户可模拟鼠标操作。
 */
public interface IMouse {

    /**
     * 模拟鼠标按键的按下和释放操作。
     *
     * @param key     取值 {@link MouseKey }
     * @param isPressed true-表示按下这个键。
     *                  false-表示释放这个键。
     */
    void onKey(MouseKey key, boolean isPressed);

    /**
     * 模拟滚轮操作。
     *
     * @param scrollUp true-表示向上滚动
     *                 false-表示向下滚动
     */
    void onScroll(boolean scrollUp);
}
