/*
 * Forwards Android touch events from a view to the current cloud session's touch screen as down,
 * move and up codes for each pointer. onTouch breaks each event into per-pointer calls to send.
 * send shifts the point from the render view into the centred viewport, clamps it, and rotates it
 * to match the video rotation read from ViewPort. It then hands the point to sendTouch. Both send
 * and sendTouch look up the current session on every call, so events that arrive with no session
 * or no render view are dropped.
 */
package com.tencent.tcr.sdk.api;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.hide.bridge.TcrSessionInternal;

import java.util.Locale;

/**
 * 手机上的触控监听器
 */
public class MobileTouchHandler implements View.OnTouchListener {

    private static final String TAG = "MobileTouchListener";
    /**
     * These are the action codes the remote touch screen understands. They differ from
     * MotionEvent's own constants, so each handled Android action is mapped onto one of them.
     */
    private static final int REMOTE_EVENT_ACTION_DOWN = 0;
    private static final int REMOTE_EVENT_ACTION_MOVE = 1;
    private static final int REMOTE_EVENT_ACTION_UP = 2;

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        // The low byte holds the action, and the pointer-index bits say which finger a
        // POINTER_DOWN or POINTER_UP refers to. For example, a second finger going down gives
        // index 1.
        final int actionMasked = event.getAction() & MotionEvent.ACTION_MASK;
        final int actionIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // The remote side receives the stable pointer id, not the index, so it can tell fingers
        // apart across events.
        int pointId = event.getPointerId(actionIndex);

        switch (actionMasked) {
            case MotionEvent.ACTION_DOWN:
            // The first finger and any later finger both map to a remote down for that single
            // pointer.
            case MotionEvent.ACTION_POINTER_DOWN:
                send(REMOTE_EVENT_ACTION_DOWN, pointId, event.getX(actionIndex), event.getY(actionIndex),
                        event.getEventTime());
                break;
            case MotionEvent.ACTION_MOVE:
                // A move event carries positions for all fingers at once, so each finger is sent
                // separately.
                sendMove(event);
                break;
            // A non-last finger lifting and the last finger lifting both become a remote up for
            // that pointer only.
            case MotionEvent.ACTION_POINTER_UP:
                send(REMOTE_EVENT_ACTION_UP, pointId, event.getX(actionIndex), event.getY(actionIndex),
                        event.getEventTime());
                break;
            case MotionEvent.ACTION_UP:
                send(REMOTE_EVENT_ACTION_UP, pointId, event.getX(actionIndex), event.getY(actionIndex),
                        event.getEventTime());
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture lifts every finger still down.
                for (int i = 0; i < event.getPointerCount(); i++) {
                    send(REMOTE_EVENT_ACTION_UP, event.getPointerId(i), event.getX(i), event.getY(i),
                            event.getEventTime());
                }
                break;
            default:
                Log.d(TAG, "do not handle on touch event:" + event);
                break;
        }
        // Returning true consumes every event, including unhandled ones, so the view keeps
        // receiving the rest of the gesture.
        return true;
    }

    /**
     * Maps one view-space point to the remote frame and sends it. A missing session, a missing
     * render view or a zero viewport size stops the event here without sending.
     */
    private void send(int action, int pointerId, float x, float y, long eventTime) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (null == session) {
            LogUtils.v(TAG, "send() session=null");
            return;
        }

        FrameLayout renderView = session.getCurrentRenderView();
        if (null == renderView) {
            LogUtils.w(TAG, "send() renderView=null");
            return;
        }

        int localWidth = ViewPort.getInstance().getViewPortWidth();
        int localHeight = ViewPort.getInstance().getViewPortHeight();
        // A zero size would make the clamp collapse every point to the edge, so the event is
        // dropped instead.
        if (localWidth == 0 || localHeight == 0) {
            LogUtils.e(TAG, String.format(Locale.ENGLISH,
                    "Cannot calculate remote coordinate! local[%d,%d]", localWidth, localHeight));
            return;
        }

        // These are truncated copies of the raw view coordinates, taken before the offset and
        // rotation change x and y.
        int originX = (int) x;
        int originY = (int) y;

        int widthOriginal = renderView.getWidth();
        int heightOriginal = renderView.getHeight();
        // Half the size difference centres the render view in the viewport. For example, a
        // 1000-wide view in a 1080-wide viewport gives xOffset 40, so a touch at x 0 becomes 40. A
        // view larger than the viewport gives a negative offset.
        int xOffset = (localWidth - widthOriginal) / 2;
        int yOffset = (localHeight - heightOriginal) / 2;

        // Clamping keeps points inside [0, localWidth] and [0, localHeight] even when the view
        // overhangs the viewport.
        x = Math.min(Math.max(0, x + xOffset), localWidth);
        y = Math.min(Math.max(0, y + yOffset), localHeight);

        // 0°，90°，180°，270°的触控远端计算有所不同。
        VideoRotation rotation = ViewPort.getInstance().getVideoRotation();
        switch (rotation) {
            case ROTATION_0: {
                // 0度时无变化
                sendTouch(originX, originY, x, y, action, pointerId,
                        localWidth, localHeight, eventTime, xOffset, yOffset);
                break;
            }
            case ROTATION_90: {
                // The remote frame is a quarter turn, so width and height swap and the point
                // becomes (y, localWidth - x). For example, in a 1920x1080 viewport, (100, 200) is
                // sent as (200, 1820) against 1080x1920.
                sendTouch(originX, originY, y, localWidth - x, action, pointerId,
                        localHeight, localWidth, eventTime, xOffset, yOffset);
                // These reassignments happen after sending and only change the values logged
                // below.
                float oldX = x;
                x = y;
                y = localWidth - oldX;
                break;
            }
            case ROTATION_180: {
                // A half turn mirrors both axes within the same frame size. For example, (100,
                // 200) in 1920x1080 becomes (1820, 880).
                x = localWidth - x;
                y = localHeight - y;
                sendTouch(originX, originY, x, y, action, pointerId,
                        localWidth, localHeight, eventTime, xOffset, yOffset);
                break;
            }
            case ROTATION_270: {
                // The opposite quarter turn sends (localHeight - y, x) against the swapped size.
                // For example, (100, 200) in 1920x1080 becomes (880, 100).
                sendTouch(originX, originY, localHeight - y, x, action, pointerId,
                        localHeight, localWidth, eventTime, xOffset, yOffset);
                // As in the 90-degree case, this only affects the logged values.
                float oldY = y;
                y = x;
                x = localHeight - oldY;
                break;
            }
            default:
                throw new IllegalStateException("rotation is illegal:" + rotation);
        }

        LogUtils.v(TAG, "type:" + action +
                " x:" + x + ",y:" + y +
                " origin[" + originX + "," + originY + "]" +
                " offset[" + xOffset + "," + yOffset + "]" +
                ",local[" + localWidth + "," + localHeight + "]" +
                ",parent[" + widthOriginal + "," + heightOriginal + "]" +
                " rotation:" + rotation);
    }

    private void sendMove(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            int pointerCount = event.getPointerCount();

            // One PointerProperties object is reused for every pointer and is overwritten by each
            // getPointerProperties call.
            MotionEvent.PointerProperties pointerProperties = new MotionEvent.PointerProperties();
            for (int i = 0; i < pointerCount; i++) {
                event.getPointerProperties(i, pointerProperties);

                // Coordinates are read by pointer index; the id only names the finger.
                float pointX = event.getX(i);
                float pointY = event.getY(i);
                long eventTime = event.getEventTime();

                send(REMOTE_EVENT_ACTION_MOVE, pointerProperties.id, pointX, pointY, eventTime);
            }
        }
    }

    /**
     * Passes an already rotated point, together with the frame size it was computed against, to
     * the session's touch screen. The session is looked up again here, and a missing one drops the
     * event.
     */
    private void sendTouch(int originX, int originY, float x, float y, int action, int pointerId,
                           int width, int height, long eventTime, int xOffset, int yOffset) {
        TcrSessionInternal session = (TcrSessionInternal) TcrSdk.getInstance().getCurrentSession();
        if (null == session) {
            LogUtils.d(TAG, "sendTouch() session=null");
            return;
        }
        session.getTouchScreen().touch(x, y, action, pointerId, width, height, eventTime);
    }
}
