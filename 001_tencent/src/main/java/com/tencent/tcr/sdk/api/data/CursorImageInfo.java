/*
 * Holds a cursor bitmap and its hot spot coordinates in public mutable fields, set by the
 * constructor without checks.
 */
package com.tencent.tcr.sdk.api.data;

import android.graphics.Bitmap;

public class CursorImageInfo {
    public Bitmap cursorBitmap;
    public int hotSpotX;
    public int hotSpotY;

    public CursorImageInfo(Bitmap cursorBitmap, int hotSpotX, int hotSpotY) {
        this.cursorBitmap = cursorBitmap;
        this.hotSpotX = hotSpotX;
        this.hotSpotY = hotSpotY;
    }
}
