package com.tencent.tcrsdk.api;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;

import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSession;

import java.util.Locale;

/**
 * <p>可以监听触摸事件，并为用户提供将触屏事件翻译为鼠标指令的方法。
 * <p>本类会处理 onTouch 方法，并在触摸事件生效的时候调用相应的方法。可监听到点击，双击，长按。
 */
public class PcTouchHandler implements View.OnTouchListener {

    private static final String TAG = "PcTouchHandler";
    /**
     * 单击事件。
     */
    public static final int SINGLE_CLICK = 2;
    /**
     * 长按事件。
     */
    public final static int LONG_PRESS = 1;


    /**
     * 函数回调接口
     */
    private OnLongClickListener mLongClickListener = new DefaultLongClickListener();
    private OnClickListener mClickListener = new DefaultClickListener();
    private OnDoubleClickListener mDoubleClickListener;

    public boolean mDoubleClickFinished;
    public boolean mIsLongPressed = false;
    /**
     * Handler 用来控制长按等事件
     */
    public final Handler mHandler = new LongPressHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case LONG_PRESS:
                    // 执行发送鼠标左键长按放下的事件。
                    mIsLongPressed = true;
                    longClickDown();
                    // 取消单击事件的执行。
                    mHandler.removeMessages(SINGLE_CLICK);
                    mIsClicking = false;
                    break;
                // A delayed single click sends down and up back to back, so the remote side sees
                // one complete click.
                case SINGLE_CLICK:
                    clickDown();
                    clickUp();
                    mIsClicking = false;
                    break;
                default:
                    TLog.d(TAG, String.format(Locale.ENGLISH, "do not handle Message for what:%d.", msg.what));
                    break;
            }
            return true;
        }
    });
    private float mTouchDownX;
    private float mTouchDownY;
    public boolean mIsClicking = false;
    public float mClickingPosX;
    public float mClickingPosY;
    private ScalingHandler mScalingHandler;

    private boolean mIsMoving = false;

    private boolean mEnableTouch = true;


    /**
     * 返回移动事件是否已拖动大于最小拖动距离。
     * down事件后的触摸位移变化大于触摸误差，就认定是移动已开始。
     *
     * @param downX PointDown x coordinate. Down事件的横向坐标
     * @param downY PointDown y coordinate. Down事件的纵向坐标
     * @param event Touch Event。触摸事件
     * @return true，如果移动已经开始。
     * false，如果移动还未开始。
     */
    private static boolean isMoved(float downX, float downY, @NonNull MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return false;
        }
        ViewConfiguration config = ViewConfiguration.get(TcrSdk.getInstance().getContext());
        int touchSlop = config.getScaledTouchSlop();
        // Squared distances avoid a square root. Example: a slop of 8 gives 64, so a move of (6,
        // 6), which squares to 72, counts as moved.
        int squaredTouchSlop = touchSlop * touchSlop;
        try {
            // 当前移动X轴与DownX轴的差值
            int offsetX = (int) (downX - event.getX(0));
            // 当前移动Y轴与DownY轴的差值
            int offsetY = (int) (downY - event.getY(0));
            // 让手指移动一段距离才算做move
            return offsetX * offsetX + offsetY * offsetY > squaredTouchSlop;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 用来处理 拉大缩小等双指操作的事件。
     * 并调用回调接口。
     *
     * @param view  touch view
     * @param event touch event
     * @return true if event has been handled.
     *         false if event stream has not been handled.
     */
    private boolean processMultipleFinger(View view, MotionEvent event) {
        // The scaling handler gets the event first. Extra finger down and up events are swallowed
        // so they never reach the mouse logic.
        if (mScalingHandler != null && mScalingHandler.onTouch(view, event)) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN
                || event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
            // Do not forward other finger info
            return true;
        }
        return false;
    }

    /**
     * 用来处理单手操作事件。
     * 调用 IInternalTcrSession 发送处理后的 MouseCtrl 事件
     *
     * @param event touch event
     */
    private void processSingleFinger(MotionEvent event) {
        IInternalTcrSession session = TcrSdk.getInstance().getInternalSession();
        if (session == null) {
            return;
        }

        // The down position must be stored before determineClickEvents runs, because isMoved
        // measures from it.
        markTouchDown(event);

        session.getMouseCtrl().processTouchEvent(event);

        determineClickEvents(event);
    }

    /**
     * 当 Touch 事件为 MotionEvent.ACTION_DOWN 时，记录 Touch 位置。
     *
     * @param event the touch event.
     */
    private void markTouchDown(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mTouchDownX = event.getX(0);
            mTouchDownY = event.getY(0);
        }
    }

    /**
     * 移动画面
     *
     * @param x x轴移动的情况。
     * @param y y轴移动情况。
     */
    private void movePos(float x, float y) {
        TcrRenderView renderView = TcrSdk.getInstance().getProxyRenderView();
        if (renderView == null) {
            TLog.d(TAG, "movePos() renderView = null");
            return;
        }

        renderView.movePosTo(x, y);
    }

    /**
     * 在系统长按超时后触发长按事件。
     */
    private void pendingLongClickDown() {
        mIsLongPressed = false;
        int lpTimeOut = ViewConfiguration.getLongPressTimeout();
        mHandler.sendEmptyMessageDelayed(LONG_PRESS, lpTimeOut);
    }

    /**
     * 判断event是何种事件。
     *
     * @param event the touch event.
     */
    private void determineClickEvents(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mIsMoving = false;
                // With no long-click or double-click listener, clicks go out at once with no
                // delay. Both defaults are non-null, so this path is used only after both are set
                // to null.
                if (null == mLongClickListener && null == mDoubleClickListener) {
                    clickDown();
                } else {
                    // A second down while a click is pending becomes a double click.
                    // mDoubleClickFinished then makes the next up send nothing.
                    if (mIsClicking) {
                        // 移除单击事件的执行。
                        mHandler.removeMessages(SINGLE_CLICK);
                        doubleClick();
                        mIsClicking = false;

                        mDoubleClickFinished = true;
                    } else {
                        mClickingPosX = event.getX(0);
                        mClickingPosY = event.getY(0);

                        // 启动长按事件的监听。
                        pendingLongClickDown();

                        mIsClicking = true;
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMoved(mTouchDownX, mTouchDownY, event)) {
                    // 取消长按事件的执行。
                    mHandler.removeMessages(LONG_PRESS);
                    // The first real move after a pending click sends the missing click down, so
                    // the drag acts as a held button.
                    if (!mIsMoving) {
                        // 如果上一次事件时点击。则需要补齐一个鼠标点击的down事件，以及清除之前的状态。
                        if (mIsClicking) {
                            clickDown();
                        }
                        mIsMoving = true;
                        mIsClicking = false;
                    }
                }
                break;
            // An up in the delay path sends its click only after the double-tap timeout, leaving time
            // for a second tap to turn it into a double click; the up that ends a drag is sent at once.
            case MotionEvent.ACTION_UP:
                // 移除长按事件的执行。
                mHandler.removeMessages(LONG_PRESS);
                if (null == mLongClickListener && null == mDoubleClickListener) {
                    clickUp();
                } else {
                    if (mIsLongPressed) {
                        longClickUp();
                    } else if (mDoubleClickFinished) {
                        mDoubleClickFinished = false;
                    } else if (mIsMoving) {
                        // A drag pressed the button on its first move; it is only released.
                        clickUp();
                    } else {
                        // 延迟执行单击事件。
                        mHandler.sendEmptyMessageDelayed(SINGLE_CLICK, ViewConfiguration.getDoubleTapTimeout());
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture clicks nothing; a button that it holds down is released.
                mHandler.removeMessages(LONG_PRESS);
                if (mIsLongPressed) {
                    longClickUp();
                } else if (mIsMoving || (null == mLongClickListener && null == mDoubleClickListener)) {
                    clickUp();
                }
                mIsClicking = false;
                mDoubleClickFinished = false;
                break;
            default:
                // do nothing.
        }
    }

    /**
     * 执行发送鼠标左键长按释放的事件。监听器模式。
     */
    private void longClickUp() {
        TLog.d(TAG, "long click up.");
        if (mLongClickListener != null) {
            mLongClickListener.onLongClickUp();
        }
        mIsLongPressed = false;
    }

    /**
     * 执行发送鼠标左键长按放下的事件。监听器模式。
     */
    private void longClickDown() {
        TLog.d(TAG, "long click down.");
        if (mLongClickListener != null) {
            mLongClickListener.onLongClickDown();
        }
    }

    /**
     * 执行发送鼠标左键单击放下的事件。监听器模式。
     */
    private void clickDown() {
        TLog.d(TAG, "click down.");
        if (mClickListener != null) {
            mClickListener.onClickDown();
        }
    }

    /**
     * 执行发送鼠标左键单击释放的事件。
     */
    private void clickUp() {
        TLog.d(TAG, "click up.");
        if (mClickListener != null) {
            mClickListener.onClickUp();
        }
    }

    /**
     * 执行发送鼠标双击的事件。
     */
    private void doubleClick() {
        TLog.d(TAG, "double click.");
        if (mDoubleClickListener != null) {
            // The pointer is moved to the first tap's position before the double click is
            // reported.
            movePos(mClickingPosX, mClickingPosY);
            mDoubleClickListener.onDoubleClick();
        }
    }

    /**
     * 获取当前的拉伸处理对象
     *
     * @return 拉伸处理对象
     */
    public ScalingHandler getScalingHandler() {
        return mScalingHandler;
    }

    /**
     * 是否启用触摸屏幕的事件
     *
     * @param enableTouch true-表示启用触摸事件。
     *                    false-表示禁用触摸事件。
     */
    public void enableTouch(boolean enableTouch) {
        this.mEnableTouch = enableTouch;
    }


    /**
     * 开启缩放功能
     *
     * @param minScale 最小缩放值
     * @param maxScale 最大缩放值
     */
    public void enableScaling(float minScale, float maxScale) {
        if (mScalingHandler == null) {
            mScalingHandler = new ScalingHandler(this);
        }
        mScalingHandler.enableScaling(minScale, maxScale);
    }

    /**
     * 关闭缩放功能
     */
    public void disableScaling() {
        // Setting the handler to null stops scaling; enableScaling creates a new handler with the
        // new limits.
        mScalingHandler = null;
    }

    /**
     * 处理 touch 事件。
     *
     * @param view  the view which touch event generate from.
     * @param event the touchMode event.
     * @return true, 如果这个监听器消费了触摸事件.
     * false, 其它情况下的情况。
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When touch is disabled the event is returned unconsumed so other listeners can handle
        // it.
        if (!mEnableTouch) {
            return false;
        }

        if (processMultipleFinger(view, event)) {
            return true;
        }

        //output Remote coords
        processSingleFinger(event);

        return true;
    }

    /**
     * 复位触屏各个位置与各种状态。
     */
    public void resetTouch() {
        TLog.d(TAG, "reset Touch");
        mTouchDownX = 0;
        mTouchDownY = 0;
        // 移除长按事件的执行。
        mHandler.removeMessages(LONG_PRESS);
        // 移除单击事件的执行。
        mHandler.removeMessages(SINGLE_CLICK);
    }

    // ------------------------- 以下为监听器事件 ----------------------------

    /**
     * 设置鼠标长按事件的监听器。
     * <p>在执行长按事件的过程中，会调用该接口。
     */
    public void setOnLongClickListener(OnLongClickListener longClickListener) {
        this.mLongClickListener = longClickListener;
    }

    /**
     * 设置鼠标单击事件的监听器。
     * <p>在执行单击事件的过程中，会调用该接口。
     *
     */
    public void setOnClickListener(OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }

    /**
     * 设置鼠标双击事件的监听器。
     * <p>在执行双击事件的过程中，会调用该接口。
     *
     */
    public void setOnDoubleClickListener(OnDoubleClickListener doubleClickListener) {
        this.mDoubleClickListener = doubleClickListener;
    }

    // ------------------------- 以下为监听器接口声明 ----------------------------

    /**
     * 长按事件的回调。
     */
    public interface OnLongClickListener {
        /**
         * 长按事件的下压回调函数。
         */
        void onLongClickDown();

        /**
         * 长按事件的释放回调函数。
         */
        void onLongClickUp();
    }

    /**
     * 单击事件的回调。
     */
    public interface OnClickListener {
        /**
         * 单击事件的下压回调函数。
         */
        void onClickDown();

        /**
         * 单击事件的释放回调函数。
         */
        void onClickUp();
    }

    /**
     * 双击事件的回调。
     */
    public interface OnDoubleClickListener {
        /**
         * 双击事件的回调函数。
         */
        void onDoubleClick();
    }

    /**
     * Handler for longPress.
     * <p>
     * 处理long press事务。
     */
    public static class LongPressHandler extends Handler {

        /**
         * Handler for longPress.
         *
         * @param callback Allows you to perform extra processing of messages back to the Handler. See {@link Callback}.
         */
        public LongPressHandler(Callback callback) {
            super(callback);
        }
    }

}
