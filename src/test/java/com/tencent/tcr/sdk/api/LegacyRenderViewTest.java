/*
 * Drives the 2.x render view with synthetic touches and checks the calls it makes on
 * TcrSessionImpl, whose calls() lists them as strings. setUp resets ViewPort observers,
 * initialises the SDK with a Robolectric activity and builds a fresh session and view; layout then
 * attaches a touch handler, sizes the view and clears calls so that only gestures count. Long
 * press and double click depend on delayed tasks, which wait releases by advancing the paused main
 * looper.
 */
package com.tencent.tcr.sdk.api;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static com.tencent.tcr.Touches.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

import com.tencent.tcr.Touches;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 2.x render view from TcrSdk.createTcrRenderView, 960x540 over a 1920x1080 remote desktop, so
 * remote coordinates are twice the view's.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyRenderViewTest {

    private TcrSessionImpl session;
    private TcrRenderView view;

    @Before
    public void setUp() {
        // ViewPort is reached through getInstance; dropping its observers keeps views from earlier
        // tests from being notified by this test's layout.
        ViewPort.getInstance().deleteObservers();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TcrSdk.getInstance().init(activity, null);
        // The cast gives access to clearCalls and calls, which the tests use to read what the view
        // sent.
        session = (TcrSessionImpl) TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder().build());
        view = TcrSdk.getInstance().createTcrRenderView(activity, session, TcrRenderViewType.SURFACE);
    }

    private void layout(View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
        // Exact 960x540 sets the viewport; against the 1920x1080 remote desktop each view pixel is
        // two remote pixels.
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, 540);
        // Clears calls made during setup and layout so assertions see only the gestures sent
        // afterwards.
        session.clearCalls();
    }

    private void send(android.view.MotionEvent... events) {
        for (android.view.MotionEvent event : events) {
            // dispatchTouchEvent passes each event, in order, to the OnTouchListener, which is the
            // handler under test.
            view.dispatchTouchEvent(event);
        }
    }

    private static void wait(int millis) {
        // Robolectric's paused main looper runs posted tasks only when idled; advancing its clock
        // fires delayed ones such as long-press and double-click timeouts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void pcTouchHandlerTapLongPressAndDrag() {
        PcTouchHandler handler = new PcTouchHandler();
        layout(handler);

        // The centre (480, 270) maps to the remote centre (960, 540); waiting past the long-press
        // timeout lets any delayed click run before the calls are read.
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_UP, 480, 270));
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(Arrays.asList("mouse.moveTo 960 540", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());
        // the tap sent its own button-down: a second tap is a tap too, not half a double click
        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_UP, 480, 270));
        assertEquals(Arrays.asList("mouse.moveTo 960 540", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());

        session.clearCalls();
        // A press held past the long-press timeout yields the same single move and click as a tap.
        send(touch(ACTION_DOWN, 100, 100));
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        send(touch(ACTION_UP, 100, 100));
        assertEquals(Arrays.asList("mouse.moveTo 200 200", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());

        session.clearCalls();
        // Each touch point is doubled, (100, 100) to (200, 200) and (300, 150) to (600, 300), and
        // the click comes only after the final move.
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 300, 150), touch(ACTION_UP, 300, 150));
        assertEquals(Arrays.asList("mouse.moveTo 200 200", "mouse.moveTo 600 300", "mouse.key LEFT true",
                "mouse.key LEFT false"), session.calls());
        // A further second adds nothing, so no delayed click follows the drag.
        wait(1000);
        assertEquals(4, session.calls().size());

        // a cancelled press clicks nothing, and a cancelled drag lets the button go
        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_CANCEL, 480, 270));
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 300, 150), touch(ACTION_CANCEL, 300, 150));
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        assertEquals(Arrays.asList("mouse.key LEFT true", "mouse.key LEFT false"), session.calls("mouse.key"));
        // a touch outside the video is clamped to the remote screen
        session.clearCalls();
        // (2000, -5) doubles to (4000, -10) and is clamped to the last remote column 1919 and row
        // 0.
        send(touch(ACTION_DOWN, 2000, -5));
        assertEquals("[mouse.moveTo 1919 0]", session.calls("mouse.moveTo").toString());
    }

    @Test
    public void pcTouchHandlerDoubleClickMovesToTheRemoteSpotOfTheFirstTap() {
        PcTouchHandler handler = new PcTouchHandler();
        List<String> doubles = new ArrayList<>();
        handler.setOnDoubleClickListener(() -> doubles.add("double"));
        layout(handler);

        // The second tap at (102, 101) maps to (204, 202); afterwards the cursor returns to the
        // first tap's (200, 200), the listener fires once, and no mouse.key calls are sent.
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_UP, 100, 100), touch(ACTION_DOWN, 102, 101),
                touch(ACTION_UP, 102, 101));
        // Letting the double-click timeout expire shows no single click is left pending.
        wait(1000);
        assertEquals(Arrays.asList("mouse.moveTo 200 200", "mouse.moveTo 204 202", "mouse.moveTo 200 200"),
                session.calls());
        assertEquals("[double]", doubles.toString());
    }

    @Test
    public void pcTouchHandlerDragWithADoubleClickListenerPressesOnce() {
        PcTouchHandler handler = new PcTouchHandler();
        handler.setOnDoubleClickListener(() -> {
        });
        layout(handler);
        // With a double-click listener set, the one press comes after the second move and before
        // the last, and the release follows the final move.
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 200, 100), touch(ACTION_MOVE, 300, 150),
                touch(ACTION_UP, 300, 150));
        wait(1000);
        assertEquals(Arrays.asList("mouse.moveTo 200 200", "mouse.moveTo 400 200", "mouse.key LEFT true",
                "mouse.moveTo 600 300", "mouse.key LEFT false"), session.calls());
    }

    @Test
    public void pcTouchHandlerMadeAfterTheLayoutLearnsTheViewport() {
        // Laying out once with no handler and then attaching one checks that a handler created
        // after the viewport is known still maps the centre to (960, 540).
        layout(null);
        layout(new PcTouchHandler());
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_UP, 480, 270));
        assertEquals(Arrays.asList("mouse.moveTo 960 540", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());
    }

    @Test
    public void pcTouchHandlerRelativeModeAndHiddenCursor() {
        PcTouchHandler handler = new PcTouchHandler();
        MouseConfig config = new MouseConfig();
        config.setIsRelativeMove(true);
        config.setMoveSensitivity(0.5f);
        handler.setMouseConfig(config);
        layout(handler);

        // the first event moves by half the view's centre; later ones by half the finger's movement
        send(touch(ACTION_DOWN, 10, 10), touch(ACTION_MOVE, 20, 15), touch(ACTION_UP, 20, 15));
        // The move of (10, 5) view pixels becomes (10, 5) remote pixels after doubling and the 0.5
        // sensitivity, so the cursor goes from (480, 270) to (490, 275).
        assertEquals(Arrays.asList("mouse.moveTo 480 270", "mouse.moveTo 490 275"),
                session.calls("mouse.moveTo"));
        // swiped past the left edge the cursor stops there, and the next move right brings it back
        session.clearCalls();
        // From 490, a swipe of -500 view pixels gives -500 remote pixels and would reach -10, so x
        // stops at 0; the next +20 brings it to 20.
        send(touch(ACTION_DOWN, 500, 270), touch(ACTION_MOVE, 0, 270), touch(ACTION_MOVE, 20, 270),
                touch(ACTION_UP, 20, 270));
        assertEquals(Arrays.asList("mouse.moveTo 490 275", "mouse.moveTo 0 275", "mouse.moveTo 20 275"),
                session.calls("mouse.moveTo"));
        // the remote's 32 px cursor on its 1080 px screen is drawn 16 px over the 540 px view
        session.sendCursorImage(Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888), 0, 0);
        assertEquals(16, view.getChildAt(1).getLayoutParams().width);

        session.clearCalls();
        // With the remote cursor hidden, relative mode sends mouse.delta instead of absolute
        // moves, and the down itself sends a zero delta.
        session.getRemoteDesktopInfo().mCursorShowing = false;
        send(touch(ACTION_DOWN, 10, 10), touch(ACTION_MOVE, 20, 15));
        // deltas in remote pixels: (10, 5) view pixels, times 2 for the scale, times 0.5 for sensitivity
        assertEquals(Arrays.asList("mouse.delta 0 0", "mouse.delta 10 5"), session.calls("mouse.delta"));
    }

    @Test
    public void pinchScalesTheViewThroughScalingHandler() {
        PcTouchHandler handler = new PcTouchHandler();
        handler.enableScaling(1, 3);
        layout(handler);
        List<String> pinch = new ArrayList<>();
        view.setOnPinchListener(new PinchListener() {
            @Override
            public void onScale(float xScale, float yScale) {
                pinch.add("scale " + xScale);
            }

            @Override
            public void onPivot(float dx, float dy) {
                pinch.add("pivot " + dx + " " + dy);
            }
        });

        send(Touches.pinchOut());
        assertTrue(view.getScaleX() > 1);
        // The pivot comes before the scale, and (500, 270) is the midpoint of the moved fingers at
        // x 300 and 700.
        assertEquals("pivot 500.0 270.0", pinch.get(0));
        assertTrue(pinch.get(1), pinch.get(1).startsWith("scale "));
        // the pinch clicked nothing
        assertEquals(0, session.calls("mouse.key").size());
        // fingers held still keep the scale; a two-finger drag of the zoomed view pans by each move
        float scale = view.getScaleX();
        // Moves with unchanged finger spacing leave the scale exactly as it was, compared with
        // zero tolerance.
        send(Touches.pinchHeldThenLifted());
        assertEquals(scale, view.getScaleX(), 0f);
        pinch.clear();
        send(Touches.twoFingerPanBy10Twice());
        // The pivot carries over from the pinch at 500 and falls by 10 for each 10 px move right.
        assertEquals(Arrays.asList("pivot 490.0 270.0", "pivot 480.0 270.0"), pinch);

        // resetView returns the scale to exactly 1.
        view.resetView();
        assertEquals(1f, view.getScaleX(), 0f);
    }

    @Test
    public void mobileTouchHandlerSendsEachFingerByItsIndex() {
        // After the first finger lifts, the two left at indexes 0 and 1 are still sent as ids 1
        // and 2, with view coordinates and the 960x540 size, and the cancel becomes an up (action
        // 2) for each.
        layout(new MobileTouchHandler());
        send(Touches.threeFingersTheFirstLiftsThenACancel());
        assertEquals(Touches.THREE_FINGER_TOUCHES, session.calls());
    }
}
