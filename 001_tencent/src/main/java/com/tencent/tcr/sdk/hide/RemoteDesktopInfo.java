package com.tencent.tcr.sdk.hide;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.tencent.tcr.utils.GsonUtils;

/**
 * Remote desktop geometry and cursor state; Gson maps the snake_case keys onto these fields, so
 * renaming a SerializedName value changes which JSON key is read.
 */
public class RemoteDesktopInfo {
    // a flag represents whether there is mouse cursor in the remote desktop
    @SerializedName("cursor_showing")
    public boolean mCursorShowing;
    // the left offset of the app window before scale transform, not window offset on desktop
    @SerializedName("app_window_left_offset")
    public int mAppWindowLeftOffset;
    // the top offset of the app window before scale transform, not window offset on desktop
    @SerializedName("app_window_top_offset")
    public int mAppWindowTopOffset;
    // screen width of the remote desktop, not width of the app window
    @SerializedName("screen_width")
    public int mScreenWidth;
    // screen height of the remote desktop, not height of the app window
    @SerializedName("screen_height")
    public int mScreenHeight;

    public RemoteDesktopInfo(boolean cursorShowing, int appWindowLeftOffset,
                             int appWindowTopOffset, int screenWidth, int screenHeight) {
        mCursorShowing = cursorShowing;
        mAppWindowLeftOffset = appWindowLeftOffset;
        mAppWindowTopOffset = appWindowTopOffset;
        mScreenWidth = screenWidth;
        mScreenHeight = screenHeight;
    }

    @Override
    @NonNull
    public String toString() {
        // Serializes with the same snake_case keys, so the text matches the JSON form.
        return GsonUtils.getGson().toJson(this);
    }
}
