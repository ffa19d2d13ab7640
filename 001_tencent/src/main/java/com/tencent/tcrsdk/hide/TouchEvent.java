package com.tencent.tcrsdk.hide;

/**
 * Touch event used for mouse control, created from a {@link android.view.MotionEvent}.
 */
public class TouchEvent {
    /**
     * Action type of PC's mouse.
     */
    public int actionType;
    /**
     * Event x coordinate
     */
    public float x;
    /**
     * Event y coordinate
     */
    public float y;
    /**
     * Delta x from previous touch event.
     * This value represent the delta x of current frame move to last frame,
     * <br/>
     * below is the coordinate of touch event. Let's assume that we have get two touch events,
     * the order is as follows:
     * <pre>
     * ==== Coordinate ===
     *   /\
     *  Y|
     *   |
     *   |
     *  /-------->
     *       X
     *
     * === Touch event order ===
     *
     * Event       TouchEvent1[(1, 2)]    TouchEvent2[(3, 4)]
     *              |                      |
     * Time-------->o----------------------o------------------>
     * </pre>
     * <p>
     * Then, the <b>movementX</b> and <b>movementY</b> of this touch event is 2 and 2,
     * which is the result of subtracting the coordinates of the TouchEvent2 and TouchEvent1
     * </>
     */
    public float movementX;
    /**
     * Same as movementX for the Y axis, current y minus last y.
     */
    public float movementY;
    /**
     * Wall-clock time in milliseconds when the event was created, not the MotionEvent's own time.
     */
    public long eventTime;

    /**
     * Movement is set here to an initial value and replaced later when a previous event exists.
     */
    public TouchEvent(int actionType, float x, float y, float movementX, float movementY, long eventTime) {
        this.actionType = actionType;
        this.x = x;
        this.y = y;
        this.movementX = movementX;
        this.movementY = movementY;
        this.eventTime = eventTime;
    }

    @Override
    public String toString() {
        return "TouchEvent{" +
                "action=" + actionType +
                ", x=" + x +
                ", y=" + y +
                ", movementX=" + movementX +
                ", movementY=" + movementY +
                ", eventTime=" + eventTime +
                '}';
    }
}
