/*
 * Holds a screen orientation string with width and height, copied from the constructor into public
 * fields without validation.
 */
package com.tencent.tcr.sdk.api.data;

public class ScreenConfig {
    public String orientation;
    public int screenWidth;
    public int screenHeight;

    public ScreenConfig(String orientation, int screenWidth, int screenHeight) {
        this.orientation = orientation;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }
}
