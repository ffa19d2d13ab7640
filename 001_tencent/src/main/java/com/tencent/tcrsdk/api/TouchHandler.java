/*
 * Abstract touch listener with no members of its own; subclasses supply onTouch.
 */
package com.tencent.tcrsdk.api;

import android.view.View;

public abstract class TouchHandler implements View.OnTouchListener {
}
