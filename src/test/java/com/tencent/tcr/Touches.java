package com.tencent.tcr;

import android.os.SystemClock;
import android.view.MotionEvent;

/**
 * Touch events as a touch screen delivers them.
 */
public final class Touches {

    private Touches() {
    }

    /**
     * One pointer, id 0.
     */
    public static MotionEvent touch(int action, float x, float y) {
        return touch(action, 0, new int[]{0}, x, y);
    }

    /**
     * @param action      ACTION_* of the event
     * @param actionIndex index of the pointer that went down or up
     * @param ids         pointer ids, by index
     * @param xy          x and y of each pointer, by index
     */
    public static MotionEvent touch(int action, int actionIndex, int[] ids, float... xy) {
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
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action | (actionIndex << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                ids.length, properties, coords, 0, 0, 1, 1, 0, 0,
                android.view.InputDevice.SOURCE_TOUCHSCREEN, 0);
    }
}
