/*
 * Drives the render view that wraps RenderViewImpl with synthetic touches and checks what reaches
 * the session through the ordered call list the session records. setUp builds a 960x540 view bound
 * to a fresh session, so every test shares one geometry in which view pixels double into remote
 * ones. send feeds events through dispatchTouchEvent, so the installed touch handler sees them as
 * real input. start runs the session so it shows the remote cursor, and wait advances the main
 * looper's clock so delayed taps and long-press timers fire. Tests clear the recorded calls before
 * each step so earlier steps don't leak into an assertion.
 */
package com.tencent.tcrsdk.api;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.tencent.tcr.Touches.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.tcr.Touches;
import com.tencent.tcr.sdk.api.VideoRotation;
import com.tencent.tcrsdk.api.config.TcrSessionConfig;
import com.tencent.tcrsdk.hide.ViewPort;
import com.tencent.tcrsdkplugin.impl.RenderViewImpl;
import com.tencent.tcrsdkplugin.impl.TcrSessionImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The plugin's view wrapped by TcrRenderView.createRenderView, 960x540 over the stand-in session's
 * 1920x1080 remote desktop, so remote coordinates are twice the view's.
 */
@RunWith(RobolectricTestRunner.class)
public class RenderViewTest {

    /**
     * Kept as TcrSessionImpl so the tests can read and clear its recorded calls and set its remote
     * desktop.
     */
    private TcrSessionImpl session;
    private TcrRenderView view;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // init runs before createTcrSession on the same singleton; its callback is null because no
        // result is awaited here.
        TcrSdk.getInstance().init(activity, null);
        session = (TcrSessionImpl) TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder().build(), null);
        // The plugin view is passed straight in, so TcrRenderView wraps it without going through
        // createTcrRenderView.
        view = TcrRenderView.createRenderView(activity, new RenderViewImpl(activity));
        // what createTcrRenderView keeps after the plugin check, which stays closed here
        ReflectionHelpers.setField(TcrSdk.getInstance(), "mProxyRenderView", view);
        // The session's viewport, read in the first test, is computed against this view once it is
        // laid out.
        session.setRenderView(view);
        // Exact specs force a 960x540 measure and layout; against the 1920x1080 remote this fixes
        // the scale at 0.5, which every expected number below relies on.
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, 540);
    }

    private void send(MotionEvent... events) {
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
        }
    }

    /**
     * The callback is empty because the tests look only at start's effects, such as the cursor
     * child and the recorded calls.
     */
    private void start() {
        session.start("sdp", new AsyncCallback<Void>() {
            @Override
            public void onSuccess(Void unused) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        });
    }

    /**
     * idleFor moves the looper's clock forward and runs whatever falls due, so timers fire without
     * real sleeping.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void viewPortFollowsRotationAndScaling() {
        // A fresh ViewPort has no width until a view is laid out against it.
        assertEquals(0, new ViewPort().getViewPortWidth());
        ViewPort viewPort = session.getViewPort();
        // Unrotated, the 1920x1080 video fits the 960x540 view exactly at scale 0.5.
        assertEquals(Arrays.asList(960, 540), Arrays.asList(viewPort.getViewPortWidth(), viewPort.getViewPortHeight()));
        // turned, the 1080x1920 video fits 303x540
        view.setVideoRotation(VideoRotation.ROTATION_90);
        // The fit scale is min(960/1080, 540/1920) = 0.28125, so the width is 1080 × 0.28125 =
        // 303.75, asserted as 303.
        assertEquals(Arrays.asList(303, 540), Arrays.asList(viewPort.getViewPortWidth(), viewPort.getViewPortHeight()));
        view.setScalingType(ScalingType.SCALE_ASPECT_CROP);
        // Crop takes the larger scale, 960/1080 ≈ 0.889, so the height becomes 1920 × 0.889 ≈
        // 1706.7, asserted as 1706, and the viewport overflows the view.
        assertEquals(Arrays.asList(960, 1706), Arrays.asList(viewPort.getViewPortWidth(), viewPort.getViewPortHeight()));
    }

    @Test
    public void touchesBeforeAListenerAndTheCursorFromTheRemote() {
        // With no touch listener set, the view still consumes the event, yet nothing reaches the
        // session.
        assertTrue(view.dispatchTouchEvent(touch(ACTION_DOWN, 10, 10)));
        assertEquals(0, session.calls().size());

        // the remote's 32 px cursor on its 1080 px screen: 16 px over the 540 px view, at its centre
        start();
        FrameLayout.LayoutParams cursor = (FrameLayout.LayoutParams) view.getChildAt(1).getLayoutParams();
        // Scale 540/1080 = 0.5 halves the 32 px cursor to 16, and the margins put the cursor's
        // top-left at the view centre (480, 270).
        assertEquals(Arrays.asList(16, 480, 270), Arrays.asList(cursor.width, cursor.leftMargin, cursor.topMargin));
    }

    @Test
    public void pcTouchHandlerTapLongPressAndDrag() {
        view.setOnTouchListener(new PcTouchHandler());
        start();
        // Clears whatever start recorded, so only the gesture's calls are compared.
        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_UP, 480, 270));
        // The wait lets delayed tap handling run before the calls are read; a tap at the cursor's
        // own position sends a press and release but no move.
        wait(1000);
        assertEquals(Arrays.asList("mouse.key LEFT true", "mouse.key LEFT false"), session.calls());

        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270));
        // Holding past the long-press timeout still ends in one left press and release, not
        // another button.
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        send(touch(ACTION_UP, 480, 270));
        wait(1000);
        assertEquals(Arrays.asList("mouse.key LEFT true", "mouse.key LEFT false"), session.calls());

        session.clearCalls();
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 300, 150), touch(ACTION_UP, 300, 150));
        wait(1000);
        // The move carries the finger's last position doubled, (300, 150) to (600, 300), and comes
        // before the press and release; the touch-down at (100, 100) sends no move.
        assertEquals(Arrays.asList("mouse.move 600 300", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());

        // a cancelled press clicks nothing, and a cancelled drag lets the button go
        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_CANCEL, 480, 270));
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 300, 150), touch(ACTION_CANCEL, 300, 150));
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        // Filtering on mouse.key ignores moves; only the cancelled drag produced a press and
        // release.
        assertEquals(Arrays.asList("mouse.key LEFT true", "mouse.key LEFT false"), session.calls("mouse.key"));
        FrameLayout.LayoutParams cursor = (FrameLayout.LayoutParams) view.getChildAt(1).getLayoutParams();
        // The cursor overlay stays where the cancelled drag left the finger, in view pixels.
        assertEquals(Arrays.asList(300, 150), Arrays.asList(cursor.leftMargin, cursor.topMargin));
    }

    @Test
    public void pcTouchHandlerDoubleClickRelativeModeAndHiddenCursor() {
        PcTouchHandler handler = new PcTouchHandler();
        List<String> doubles = new ArrayList<>();
        handler.setOnDoubleClickListener(() -> doubles.add("double"));
        view.setOnTouchListener(handler);
        // Two quick taps one pixel apart form the double click.
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_UP, 100, 100), touch(ACTION_DOWN, 101, 101),
                touch(ACTION_UP, 101, 101));
        wait(1000);
        // The first tap moves the cursor to (200, 200), the doubled (100, 100); neither tap sends
        // a key, since the pair goes to the double-click listener instead.
        assertEquals("[mouse.move 200 200]", session.calls().toString());
        assertEquals("[double]", doubles.toString());

        session.clearCalls();
        MouseCfg config = new MouseCfg();
        config.setIsRelativeMove(true);
        config.setMoveSensitivity(0.5f);
        // Applying the config records a mouse.style call first, which is why index 0 is checked
        // after the moves.
        view.setMouseConfig(config);
        send(touch(ACTION_DOWN, 10, 10), touch(ACTION_MOVE, 30, 20), touch(ACTION_MOVE, 50, 30));
        // relative moves start with half of the view's centre and add half of each finger's move
        assertEquals(Arrays.asList("mouse.move 480 270", "mouse.move 500 280"), session.calls("mouse.move"));
        assertEquals("mouse.style NORMAL", session.calls().get(0));

        session.clearCalls();
        session.setRemoteDesktop(1920, 1080, false);
        // The finger moves on from (50, 30), where the previous step left it.
        send(touch(ACTION_MOVE, 70, 40));
        // a hidden cursor gets deltas: (20, 10) view pixels, times 2, times 0.5
        assertEquals("[mouse.delta 20 10]", session.calls("mouse.").toString());
    }

    @Test
    public void pinchThroughScalingHandler() {
        PcTouchHandler handler = new PcTouchHandler();
        handler.enableScaling(1, 3);
        view.setOnTouchListener(handler);
        List<String> pinch = new ArrayList<>();
        view.setOnPinchListener(new IPinchListener() {
            @Override
            public void onScale(float scaleFactor, float scaleAllFactor) {
                pinch.add("scale");
            }

            @Override
            public void onPivot(float pivotX, float pivotY) {
                pinch.add("pivot " + pivotX + " " + pivotY);
            }
        });
        view.setPinchOffset(new Rect(0, 0, 10, 10));
        send(Touches.pinchOut());
        // Pinching scales the view itself and sends nothing to the session.
        assertTrue(view.getScaleX() > 1);
        assertEquals(Arrays.asList("pivot 500.0 270.0", "scale"), pinch);
        assertEquals(0, session.calls().size());
        // fingers held still keep the scale; a two-finger drag of the zoomed view pans by each move
        float scale = view.getScaleX();
        send(Touches.pinchHeldThenLifted());
        // A zero delta requires the scale to stay exactly the same while the fingers are held and
        // lifted.
        assertEquals(scale, view.getScaleX(), 0f);
        pinch.clear();
        send(Touches.twoFingerPanBy10Twice());
        // Each 10-pixel pan moves the pivot by 10 pixels, from 500 to 490 and then to 480.
        assertEquals(Arrays.asList("pivot 490.0 270.0", "pivot 480.0 270.0"), pinch);

        view.resetView();
        // resetView brings the scale back to exactly 1.
        assertEquals(1f, view.getScaleX(), 0f);
    }

    @Test
    public void mobileTouchHandlerSendsEachFingerByIndexAndRotation() {
        view.setOnTouchListener(new MobileTouchHandler());
        send(Touches.threeFingersTheFirstLiftsThenACancel());
        // Each finger's events must arrive in the order Touches lists for three fingers, a lift
        // and a cancel.
        assertEquals(Touches.THREE_FINGER_TOUCHES, session.calls());

        // turned, the video fills 303x540 in the middle of the view: (480, 270) lies at (152, 270)
        // in it, sent turned as (270, 303 - 152) on a 540x303 surface
        session.clearCalls();
        view.setVideoRotation(VideoRotation.ROTATION_90);
        send(touch(ACTION_DOWN, 480, 270));
        // Coordinates arrive as floats, and the last two numbers are the size of the turned
        // surface.
        assertEquals("[touch 270.0 151.0 0 0 540 303]", session.calls().toString());
    }
}
