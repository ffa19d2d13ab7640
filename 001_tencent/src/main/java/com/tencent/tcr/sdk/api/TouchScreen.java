/*
 * Sends one touch event with pointer id, action, tool type, button state and timestamp.
 */
package com.tencent.tcr.sdk.api;

public interface TouchScreen {



    void touch(float x, float y, int id, int action, int toolType, int buttonState, long actionTimestamp);

}
