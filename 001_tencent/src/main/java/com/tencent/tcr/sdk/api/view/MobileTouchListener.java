/*
 * Translates Android touch events on the render view into remote touch input for a
 * TcrSessionInternal, choosing one of two paths on each event by isTcrJ(). The TcrJ path gathers
 * the affected pointers into lists, scales them to 0-65535 and packs them into one little-endian
 * byte packet for mTcrSession.touch(). The TcrO path sends each pointer separately through
 * getTouchScreen().touch() after offsetting, clamping and rotating it in viewport pixels.
 * touchIds, the ids of fingers currently down, is kept only by the TcrJ path. Both paths need
 * setRenderView() called first and a non-zero viewport size, otherwise each send is logged and
 * dropped.
 */
package com.tencent.tcr.sdk.api.view;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcr.sdk.hide.TcrSessionInternal;
import com.tencent.tcr.sdk.hide.ViewPort;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Locale;

public class MobileTouchListener implements View.OnTouchListener {
    private static final String TAG = "MobileTouchListener";
    private TcrRenderView mRenderView;
    private boolean mIsTouching;
    /**
     * Pointer ids currently down, in the order they went down; added on down, removed on up,
     * cleared on cancel, and walked on every TcrJ move to decide which fingers are reported.
     */
    private final ArrayList<Integer> touchIds = new ArrayList<>();
    @NonNull
    private final TcrSessionInternal mTcrSession;

    public MobileTouchListener(@NonNull TcrSession tcrSession) {
        // The cast means the session passed in must be a TcrSessionInternal, otherwise
        // construction throws ClassCastException.
        mTcrSession = (TcrSessionInternal) tcrSession;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View v, MotionEvent event) {
        // Any RuntimeException from either path, such as the IllegalStateException for an unknown
        // rotation, is logged and the event is reported as unhandled by returning false.
        try {
            return mTcrSession.isTcrJ() ? onTouchTcrJ(event) : onTouchTcrO(event);
        } catch (RuntimeException e) {
            LogUtils.d(TAG, "trySendTouchEvent() failed:" + e.getMessage());
        }
        return false;
    }

    /**
     * TcrJ 协议的触摸处理
     *
     * @param event 触摸事件
     * @return true当前onTouch方法已触发
     */
    private boolean onTouchTcrJ(MotionEvent event) {
        // For down and up events the action index picks the one pointer that changed; cancel and
        // move walk other indices instead.
        int actionID = event.getActionIndex();
        int type;
        ArrayList<Integer> points_x = new ArrayList<>();
        ArrayList<Integer> points_y = new ArrayList<>();
        ArrayList<Integer> points_id = new ArrayList<>();
        // Type codes are down 0, up 1, move 2, offset later to the packet's event type.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                type = 0;
                points_x.add((int) event.getX(actionID));
                points_y.add((int) event.getY(actionID));
                points_id.add(event.getPointerId(actionID));
                touchIds.add(event.getPointerId(actionID));
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
                type = 1;
                points_x.add((int) event.getX(actionID));
                points_y.add((int) event.getY(actionID));
                points_id.add(event.getPointerId(actionID));
                // The (Integer) cast makes remove drop the id by value; an int argument would
                // remove by position instead, so id 3 would remove the fourth element.
                touchIds.remove((Integer) event.getPointerId(actionID));
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture lifts every finger still down.
                type = 1;
                for (int i = 0; i < event.getPointerCount(); i++) {
                    points_x.add((int) event.getX(i));
                    points_y.add((int) event.getY(i));
                    points_id.add(event.getPointerId(i));
                }
                touchIds.clear();
                break;
            case MotionEvent.ACTION_MOVE:
                type = 2;
                // Only fingers recorded in touchIds are reported, in down order, each looked up by
                // id because pointer indices shift as fingers lift.
                for (int i = 0; i < touchIds.size(); i++) {
                    int actionIndex = event.findPointerIndex(touchIds.get(i)); //ID转换为对应的索引--Index
                    // If any tracked id is missing from this event the whole move is dropped,
                    // while the event is still consumed.
                    if (actionIndex == -1) {
                        return true;
                    }
                    points_x.add((int) event.getX(actionIndex));
                    points_y.add((int) event.getY(actionIndex));
                    points_id.add(touchIds.get(i));
                }
                break;
            default:
                // Other actions, such as hover or outside events, are consumed without sending
                // anything.
                return true;
        }
        // One pressure value, that of the first pointer, is shared by every finger in the packet.
        byte pressure = (byte) (event.getPressure() * 255);
        // Down, up and move thus become 0x50, 0x51 and 0x52.
        int realType = 0x50 + type; //TCRO结构
        send(realType, (byte) points_x.size(), points_x, points_y, points_id, pressure);
        return true;
    }

    private boolean onTouchTcrO(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                send(0, event.getPointerId(actionIndex), event.getX(actionIndex),
                        event.getY(actionIndex), event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                send(2, event.getPointerId(actionIndex), event.getX(actionIndex),
                        event.getY(actionIndex), event.getEventTime());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture lifts every finger still down.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    send(2, event.getPointerId(i), event.getX(i), event.getY(i), event.getEventTime());
                }
                break;
            case MotionEvent.ACTION_MOVE:
                sendMove(event);
                break;
            default:
                LogUtils.d(TAG, "do not handle on touch event:" + event);
                break;
        }
        return true;
    }

    /**
     * 发送包格式（小端）：
     * byte 0：touch 类型
     * byte 1：touch 个数
     * 之后每个触点 14 byte：
     * Xpos 2 byte | Ypos 2 byte | finger id 1 byte | pressure 1 byte | 时间戳 8 byte
     * <p>
     * coordinate：绝对坐标，左上角开始，往右为+X，往下为+Y，按视口尺寸换算到 0-65535
     *
     * @param eventType 事件类型
     * @param countFinger 手指个数
     * @param x 坐标x
     * @param y 坐标y
     * @param id 手指id  id全部占用一个byte，范围0-255
     * @param pressure 按压值
     */
    private void send(int eventType, int countFinger, ArrayList<Integer> x, ArrayList<Integer> y, ArrayList<Integer> id,
            int pressure) {
        // Each finger takes 14 bytes, and the 2 header bytes are added at allocation; two fingers
        // give 28 + 2 = 30 bytes.
        int length = 14 * countFinger;
        // Without a render view there is no view size to offset against, so the packet is dropped
        // until setRenderView() has run.
        if (mRenderView == null) {
            LogUtils.w(TAG, "send() renderView=null");
            return;
        }
        // Converts x and y in place from view pixels to 0-65535, so the caller's lists are
        // overwritten before packing.
        for(int index = 0;index<x.size();index++){
            int videoWidth =ViewPort.getInstance().getViewPortWidth();
            int videoHeight = ViewPort.getInstance().getViewPortHeight();
            if (videoWidth ==0 || videoHeight ==0 ){
                LogUtils.e(TAG,String.format(Locale.ENGLISH,"Cannot calculate remote coordinate! local[%d,%d]",videoWidth,videoHeight));
                return;
            }
            int viewWidth = mRenderView.getWidth();
            int viewHeight = mRenderView.getHeight();
            // The view is taken as centered in the viewport, so half the size difference shifts
            // view coordinates into viewport coordinates. With a viewport 1920 wide and a view
            // 1800 wide, transX is 60, x 900 becomes 960, 960/1920 = 0.5, and 0.5 * 65535 gives
            // 32767.
            int transX = (videoWidth-viewWidth)/2;
            int transY = (videoHeight-viewHeight)/2;
            int originalX = x.get(index);
            int originalY = y.get(index);
            originalX += transX;
            originalY += transY;
            // Clamping puts points outside the viewport on its edge, so the scaled values stay
            // within 0-65535 and fit two bytes.
            originalX = Math.max(0,originalX);
            originalX = Math.min(videoWidth,originalX);
            originalY = Math.max(0,originalY);
            originalY = Math.min(videoHeight,originalY);
            float moveX = ((float)originalX)/videoWidth;
            float moveY = ((float)originalY)/videoHeight;
            // The right and bottom edges become 65535, the largest value of the two bytes
            // written below.
            x.set(index,(int)((0.5 + (moveX - 0.5)) * 65535));
            y.set(index,(int)(moveY* 65535));
        }

        byte[] bytes = new byte[length + 2];
        bytes[0] = (byte) (eventType & 0xff); //touch 类型
        bytes[1] = (byte) countFinger; //touch 个数
        int position = 2;
        // Values are written low byte first, so x 32767 becomes 0xFF then 0x7F; ids and pressure
        // keep only their low byte.
        for (int i = 0; i < countFinger; i++) {
            bytes[position++] = (byte) (x.get(i) & 0xff);
            bytes[position++] = (byte) ((x.get(i) >> 8) & 0xff);
            bytes[position++] = (byte) (y.get(i) & 0xff);
            bytes[position++] = (byte) ((y.get(i) >> 8) & 0xff);
            bytes[position++] = (byte) (id.get(i) & 0xff);
            bytes[position++] = (byte) (pressure & 0xff);
            // The timestamp is the wall-clock send time read per finger, not the event time,
            // stored as 8 bytes lowest first.
            long nowTime = System.currentTimeMillis();
            for (int k = 0; k < 8; k++) {
                bytes[position++] = (byte) ((nowTime >> (k * 8)) & 0xff);
            }
        }
        mTcrSession.touch(ByteBuffer.wrap(bytes));
    }

    /**
     * 触摸数据发送
     *
     * @param eventType 事件类型
     * @param fingerId 手指ID
     * @param x 坐标x
     * @param y 坐标y
     * @param eventTime 事件发生时间
     */
    private void send(int eventType, int fingerId, float x, float y, long eventTime) {
        // As in the packet path, a missing render view or a zero viewport size drops the touch.
        if (mRenderView == null) {
            LogUtils.w(TAG, "send() renderView=null");
            return;
        }

        int videoWidth = ViewPort.getInstance().getViewPortWidth();
        int videoHeight = ViewPort.getInstance().getViewPortHeight();
        if (videoWidth ==0 || videoHeight ==0 ){
            LogUtils.e(TAG,String.format(Locale.ENGLISH,"Cannot calculate remote coordinate! local[%d,%d]",videoWidth,videoHeight));
            return;
        }
        int viewWidth = mRenderView.getWidth();
        int viewHeight = mRenderView.getHeight();
        // Same centering offset and clamping as the packet path, but coordinates stay in viewport
        // pixels and the viewport size is sent alongside them.
        int transX = (videoWidth-viewWidth)/2;
        int transY = (videoHeight-viewHeight)/2;
        x +=transX;
        y +=transY;
        x = Math.max(0,x);
        x = Math.min(videoWidth,x);
        y = Math.max(0,y);
        y = Math.min(videoHeight,y);
        VideoRotation rotation =ViewPort.getInstance().getVideoRotation();
        float nowX = x;
        float nowY = y;
        switch (rotation){
            // For a 1920x1080 viewport, x 100, y 200 becomes x 200, y 1820, and the size sent
            // becomes 1080x1920.
            case ROTATION_90:
                nowY = videoWidth-x;
                nowX = y;
                x = nowX;
                y = nowY;
                int temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
                break;
            case ROTATION_180:
                nowX = videoWidth-x;
                nowY = videoHeight-y;
                x = nowX;
                y = nowY;
                break;
            // For a 1920x1080 viewport, x 100, y 200 becomes x 880, y 100, with width and height
            // swapped as in the 90 case.
            case ROTATION_270:
                x = videoHeight -y;
                y = nowX;
                temp = videoHeight;
                videoHeight = videoWidth;
                videoWidth = temp;
                break;
            case ROTATION_0:
                break;
            default:
                // onTouch catches this, logs it and returns false.
                throw new IllegalStateException("rotation is illegal:" + rotation);
        }

        // Type 0 is down, 1 move and 2 up; the size passed matches the rotated coordinates.
        mTcrSession.getTouchScreen().touch(x, y, eventType, fingerId, videoWidth, videoHeight, eventTime);
        LogUtils.v(TAG, "type:" + eventType + " x:" + x + ",y:" + y + " offset[" + transX + "," + transY + "],local[" + videoWidth + ","+videoHeight+"],parent[" + viewWidth + "," + viewHeight + "] rotation:" + rotation);
    }

    /**
     * 触摸移动
     */
    private void sendMove(MotionEvent event) {
        // Guards against use outside onTouchTcrO's move case.
        if (event.getActionMasked() != MotionEvent.ACTION_MOVE) {
            return;
        }

        final int pointerCount = event.getPointerCount();
        float targetX;
        float targetY;

        MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
        // Every pointer in the event gets its own move message, including fingers that did not
        // move.
        for (int i = 0; i < pointerCount; i++) {
            event.getPointerProperties(i, properties);

            // Coordinates are read by pointer index; the id only names the finger.
            targetX = event.getX(i);
            targetY = event.getY(i);

            send(1, properties.id, targetX, targetY, event.getEventTime());
        }
    }

    /**
     * May be set or replaced at any time; while it is null, every send is dropped.
     */
    public void setRenderView(TcrRenderView renderView) {
        mRenderView = renderView;
    }
}
