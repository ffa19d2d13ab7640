/*
 * Turns Android touch events on a view into remote touchscreen events for the current session, one
 * per finger. onTouch splits each event by action and finger. send maps view coordinates into the
 * remote viewport by a centring offset, clamping and the render view's rotation. sendTouch then
 * hands the result to the session's touch screen. The render view and session are fetched from
 * TcrSdk on every event, and a touch is dropped when either is null.
 */
package com.tencent.tcrsdk.api;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcrsdk.TLog;
import com.tencent.tcrsdk.hide.bridge.IInternalTcrSession;

import java.util.Locale;

/**
 * 可以监听触摸事件，并为用户提供发送移动端触摸事件的方法。
 * <p>
 * 支持多指操作。
 * <p>
 * 本类会处理 onTouch 方法，并在触摸事件生效的时候调用相应的方法。
 * <p>
 */
public class MobileTouchHandler implements View.OnTouchListener {

    private static final String TAG = "MobileTouchListener";

    /**
     * 按下。
     */
    private static final int REMOTE_EVENT_ACTION_DOWN = 0;
    /**
     * 移动。
     */
    private static final int REMOTE_EVENT_ACTION_MOVE = 1;
    /**
     * 释放。
     */
    private static final int REMOTE_EVENT_ACTION_UP = 2;

    /**
     * 发送一个触摸事件
     *
     * @param action 触摸事件的类型，取值可参阅注释。不能超过 {@link #REMOTE_EVENT_ACTION_DOWN} ~ {@link #REMOTE_EVENT_ACTION_UP}。
     *@param pointId 触摸事件点id值。
     * @param x      触摸事件x轴。
     * @param y      触摸事件y轴。
     * @param time   触摸事件发生的时间。
     */
    private void send(int action, int pointId, float x, float y, long time) {
        // The render view supplies the local size and the rotation; without it the touch is
        // dropped before the session is consulted.
        TcrRenderView view = TcrSdk.getInstance().getProxyRenderView();
        if (view == null) {
            TLog.w(TAG, "send() renderView=null");
            return;
        }

        IInternalTcrSession session = TcrSdk.getInstance().getInternalSession();
        if (session == null) {
            TLog.v(TAG, "send() session=null");
            return;
        }

        // The remote viewport is the coordinate space sent to the session; a zero side leaves
        // nothing to map into, so the touch is dropped.
        int serverWidth = session.getViewPort().getViewPortWidth();
        int serverHeight = session.getViewPort().getViewPortHeight();
        if (serverWidth == 0 || serverHeight == 0) {
            TLog.e(TAG, String.format(Locale.ENGLISH, "Cannot calculate remote coordinate! local[%d,%d]", serverWidth, serverHeight));
            return;
        }

        // The cast requires the render view to be a FrameLayout, or a ClassCastException is
        // thrown.
        int cw = ((FrameLayout) view).getWidth();
        int ch = ((FrameLayout) view).getHeight();
        // Half the size difference is added to each coordinate; e.g. remote 1920x1080 and view
        // 1280x720 give offset (320,180), so a touch at (100,50) becomes (420,230). A view larger
        // than the remote gives a negative offset.
        int offsetX = (int) ((serverWidth - cw) / 2f);
        int offsetY = (int) ((serverHeight - ch) / 2f);
        int originX = (int) x;
        int originY = (int) y;

        // view offset
        x += offsetX;
        y += offsetY;

        // 限制坐标在远端画面范围内
        x = Math.min(Math.max(0, x), serverWidth);
        // The clamp includes the edge itself, so x can equal serverWidth.
        y = Math.min(Math.max(0, y), serverHeight);
        VideoRotation videoRotation = view.getVideoRotation();
        switch (videoRotation) {
            case ROTATION_0:
                // 没有旋转，直接发送。
                sendTouch(originX, originY, x, y, action, pointId, serverWidth, serverHeight, time, offsetX, offsetY);
                break;
            // Continuing the example, (420,230) becomes (230,1500), and the sides are sent swapped
            // as 1080x1920.
            case ROTATION_90: {
                // 交换x，y坐标。
                float temp = x;
                x = y;
                y = serverWidth - temp;
                sendTouch(originX, originY, x, y, action, pointId, serverHeight, serverWidth, time, offsetX, offsetY);
            }
            break;
            // (420,230) becomes (1500,850); the sides stay 1920x1080.
            case ROTATION_180:
                // 原始宽度，高度不变，只对x，y进行翻转计算。
                x = serverWidth - x;
                y = serverHeight - y;
                sendTouch(originX, originY, x, y, action, pointId, serverWidth, serverHeight, time, offsetX, offsetY);
                break;
            // (420,230) becomes (850,420), with the sides swapped to 1080x1920.
            case ROTATION_270: {
                // 交换x，y坐标。 对x，y进行翻转。
                float temp = x;
                x = serverHeight - y;
                y = temp;
                sendTouch(originX, originY, x, y, action, pointId, serverHeight, serverWidth, time, offsetX, offsetY);
            }
            break;
            default:
                // Any other rotation throws here, and the exception propagates out of onTouch.
                throw new IllegalStateException("rotation is illegal:" + videoRotation);
        }
        TLog.v(TAG, "type:" + action
                + " x:" + x
                + ",y:" + y
                + " origin[" + originX + "," + originY + "]"
                + " offset[" + offsetX + "," + offsetY + "]"
                + ",local[" + serverWidth + "," + serverHeight + "]"
                + ",parent[" + cw + "," + ch + "]"
                + " rotation:" + videoRotation);
    }

    /**
     * 发送move事件
     *
     * @param motionEvent 触摸事件
     */
    private void sendMove(MotionEvent motionEvent) {
        // Each pointer of a MOVE event becomes its own remote move, all stamped with the event's
        // time.
        if (motionEvent.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int pointerCnt = motionEvent.getPointerCount();
            float x;
            float y;
            MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
            for (int i = 0; i < pointerCnt; ++i) {
                motionEvent.getPointerProperties(i, pointerProperties);
                // Coordinates are read by pointer index; the id only names the finger.
                x = motionEvent.getX(i);
                y = motionEvent.getY(i);
                send(REMOTE_EVENT_ACTION_MOVE, pointerProperties.id, x, y, motionEvent.getEventTime());
            }
        }
    }

    /**
     * 所有触屏事件处理都是从这里开始的。 不可以直接调用这个方法，不然事件会出错。
     * <p>
     *
     * @param action 触屏事件的类型。
     * @param pointId 触摸点id。
     * @param x 触屏事件x轴。
     * @param y 触屏事件y轴。
     * @param screenW      当前绑定画布的宽度
     * @param screenH      当前绑定画布的高度。
     * @param time         触摸事件发生的时间。
     */
    private void sendTouch(int originX, int originY, float x, float y, int action, int pointId, int screenW, int screenH, long time, int offsetX, int offsetY) {
        IInternalTcrSession session = TcrSdk.getInstance().getInternalSession();
        if (session == null) {
            TLog.d(TAG, "sendTouch() session=null");
            return;
        }

        // x and y are already offset, clamped and rotated; screenW and screenH are the viewport
        // sides in that rotated frame.
        session.getTouchScreen().touch(x, y, action, pointId, screenW, screenH, time);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();
        int actionMasked = action & MotionEvent.ACTION_MASK;
        // For pointer actions the index sits in the upper bits; e.g. 0x0105 is ACTION_POINTER_DOWN
        // (5) for index 1. Plain DOWN and UP give index 0.
        int actionIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // A finger keeps its id for the whole gesture while its index can shift, so the remote
        // side can follow each finger by id.
        int pointId = event.getPointerId(actionIndex);
        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                send(REMOTE_EVENT_ACTION_DOWN, pointId, event.getX(actionIndex), event.getY(actionIndex), event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                sendMove(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Only the finger that lifted is released; the others stay down remotely.
                send(REMOTE_EVENT_ACTION_UP, pointId, event.getX(actionIndex), event.getY(actionIndex), event.getEventTime());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture lifts every finger still down.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    send(REMOTE_EVENT_ACTION_UP, event.getPointerId(i), event.getX(i), event.getY(i), event.getEventTime());
                }
                break;
            default:
                Log.d(TAG, "do not handle on touch event:" + event);
                break;
        }
        // Returning true for every event, ignored ones included, keeps the view receiving the rest
        // of the gesture after ACTION_DOWN.
        return true;
    }

}
