package com.tencent.tcr;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Arrays;
import java.util.List;

/**
 * Touch events as a touch screen delivers them.
 */
public final class Touches {

    /**
     * What a phone touch listener sends for {@link #threeFingersTheFirstLiftsThenACancel()} over a 960x540
     * viewport: x, y, action (0 down, 1 move, 2 up), finger id, width, height.
     */
    public static final List<String> THREE_FINGER_TOUCHES = Arrays.asList(
            "touch 10.0 20.0 0 0 960 540",
            "touch 100.0 200.0 0 1 960 540",
            "touch 300.0 400.0 0 2 960 540",
            "touch 10.0 20.0 2 0 960 540",
            "touch 110.0 210.0 1 1 960 540",
            "touch 310.0 410.0 1 2 960 540",
            "touch 110.0 210.0 2 1 960 540",
            "touch 310.0 410.0 2 2 960 540");

    private Touches() {
    }

    /**
     * Three fingers go down, the first lifts, the other two move: their ids are no longer their
     * indexes. Then the system cancels the gesture.
     */
    public static MotionEvent[] threeFingersTheFirstLiftsThenACancel() {
        // Ids match their indexes only until the first finger lifts; the last two events hold ids
        // 1 and 2 at indexes 0 and 1.
        int[] three = {0, 1, 2};
        // The pointer-up event still lists all three fingers, because Android includes the lifting
        // pointer in its own up event.
        return new MotionEvent[]{touch(MotionEvent.ACTION_DOWN, 10, 20),
                touch(MotionEvent.ACTION_POINTER_DOWN, 1, new int[]{0, 1}, 10, 20, 100, 200),
                touch(MotionEvent.ACTION_POINTER_DOWN, 2, three, 10, 20, 100, 200, 300, 400),
                touch(MotionEvent.ACTION_POINTER_UP, 0, three, 10, 20, 100, 200, 300, 400),
                touch(MotionEvent.ACTION_MOVE, 0, new int[]{1, 2}, 110, 210, 310, 410),
                touch(MotionEvent.ACTION_CANCEL, 0, new int[]{1, 2}, 110, 210, 310, 410)};
    }

    /**
     * Two fingers go down 100 px apart at (400, 270) and (500, 270), then spread to 400 px apart.
     */
    public static MotionEvent[] pinchOut() {
        int[] ids = {0, 1};
        return new MotionEvent[]{touch(MotionEvent.ACTION_DOWN, 400, 270),
                touch(MotionEvent.ACTION_POINTER_DOWN, 1, ids, 400, 270, 500, 270),
                touch(MotionEvent.ACTION_MOVE, 0, ids, 300, 270, 700, 270)};
    }

    /**
     * After {@link #pinchOut()}: the fingers move nowhere, then lift.
     */
    public static MotionEvent[] pinchHeldThenLifted() {
        int[] ids = {0, 1};
        // Starts at the pinch's last positions, so the finger spacing stays at 400 px and nothing
        // changes the scale.
        return new MotionEvent[]{touch(MotionEvent.ACTION_MOVE, 0, ids, 300, 270, 700, 270),
                touch(MotionEvent.ACTION_POINTER_UP, 1, ids, 300, 270, 700, 270),
                touch(MotionEvent.ACTION_UP, 300, 270)};
    }

    /**
     * Two fingers 100 px apart go down and move right by 10 px twice.
     */
    public static MotionEvent[] twoFingerPanBy10Twice() {
        int[] ids = {0, 1};
        return new MotionEvent[]{touch(MotionEvent.ACTION_DOWN, 400, 270),
                touch(MotionEvent.ACTION_POINTER_DOWN, 1, ids, 400, 270, 500, 270),
                touch(MotionEvent.ACTION_MOVE, 0, ids, 410, 270, 510, 270),
                touch(MotionEvent.ACTION_MOVE, 0, ids, 420, 270, 520, 270)};
    }

    /**
     * One pointer, id 0.
     */
    public static MotionEvent touch(int action, float x, float y) {
        // With action index 0, the action code is sent unchanged.
        return touch(action, 0, new int[]{0}, x, y);
    }

    /**
     * @param action      ACTION_* of the event
     * @param actionIndex index of the pointer that went down or up
     * @param ids         pointer ids, by index
     * @param xy          x and y of each pointer, by index
     */
    public static MotionEvent touch(int action, int actionIndex, int[] ids, float... xy) {
        // xy must hold two values per id. Fewer throw ArrayIndexOutOfBoundsException, and extra
        // values are ignored.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[ids.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
        for (int i = 0; i < ids.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = ids[i];
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
        }
        // Down time equals event time on every event, so a gesture's duration comes only from the
        // clock advancing between calls.
        long now = SystemClock.uptimeMillis();
        // The index goes into the action's pointer-index bits. For example, ACTION_POINTER_UP (6)
        // with index 1 gives 6 | (1 << 8) = 0x106.
        return MotionEvent.obtain(now, now, action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                ids.length, properties, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
