/*
 * Drives a render view made by TcrSdk with key, generic motion, captured pointer and touch events,
 * and checks the strings that the session records for each call it receives. setUp builds a new
 * activity, session and SURFACE view for every test. layout attaches a touch listener, lays the
 * view out at 960x540 and clears the recorded calls, so each test sees only its own input. The
 * helpers build KeyEvent and MotionEvent objects whose device is set through Robolectric shadows.
 * wait moves the paused main looper on, so anything the listeners post with a delay runs before
 * the calls are read.
 */
package com.tencent.tcr.sdk.api.view;

import static android.view.MotionEvent.ACTION_CANCEL;
import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static com.tencent.tcr.Touches.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.tcr.Touches;
import com.tencent.tcr.sdk.api.TcrSdk;
import com.tencent.tcr.sdk.api.TcrSessionConfig;
import com.tencent.tcr.sdk.api.utils.InputDeviceEventHandler;
import com.tencent.tcr.sdk.hide.ViewPort;
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.InputDeviceBuilder;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The 3.18.3 render view from TcrSdk.createTcrRenderView, 960x540 over a 1920x1080 remote desktop.
 * PcTouchListener sends remote positions scaled to 0..8192.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "qwerty")
public class RenderViewInputTest {

    /**
     * Devices with only a source set; the key test shows that the same dispatch path turns a key
     * into a keyboard, gamepad or mouse call depending on which of these devices the event
     * carries.
     */
    private static final InputDevice KEYBOARD = device(InputDevice.SOURCE_KEYBOARD);
    private static final InputDevice MOUSE = device(InputDevice.SOURCE_MOUSE);
    /**
     * Both gamepad and joystick bits are set, while gamepad() sends its motions with the joystick
     * source alone.
     */
    private static final InputDevice GAMEPAD = device(InputDevice.SOURCE_GAMEPAD | InputDevice.SOURCE_JOYSTICK);

    private Activity activity;
    private TcrSessionImpl session;
    private TcrRenderView view;

    @Before
    public void setUp() {
        // ViewPort comes from getInstance and is shared, so observers left by the views of earlier
        // tests are removed before this test's view registers.
        ViewPort.getInstance().deleteObservers();
        // setup() takes the activity through create, start and resume so that it can host the
        // view.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        TcrSdk.getInstance().init(activity, null);
        // The cast reaches the session's recording: calls, clearCalls, start and the tcrJ flag
        // used below.
        session = (TcrSessionImpl) TcrSdk.getInstance().createTcrSession(TcrSessionConfig.builder().build());
        view = TcrSdk.getInstance().createTcrRenderView(activity, session, TcrRenderView.TcrRenderViewType.SURFACE);
    }

    private static InputDevice device(int sources) {
        return InputDeviceBuilder.newBuilder().setSources(sources).build();
    }

    /**
     * The listener is set before the layout so that it is attached when the view gets its size; a
     * null listener leaves the view with none.
     */
    private void layout(View.OnTouchListener listener) {
        view.setOnTouchListener(listener);
        relayout();
        // Drops whatever the session recorded while the view was being laid out.
        session.clearCalls();
    }

    /**
     * Exact 960x540 specs and bounds give the size that every remote position below is scaled
     * from; for example, x 480 of 960 becomes 4096 of 8192.
     */
    private void relayout() {
        view.measure(View.MeasureSpec.makeMeasureSpec(960, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(540, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 960, 540);
    }

    /**
     * Events go through dispatchTouchEvent one after another in the given order, so the listener
     * set by layout receives each of them; the returned booleans are not checked.
     */
    private void send(MotionEvent... events) {
        for (MotionEvent event : events) {
            view.dispatchTouchEvent(event);
        }
    }

    /**
     * Robolectric's main looper is paused, so posted and delayed messages run only when idleFor
     * moves its clock on by the given time.
     */
    private static void wait(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private boolean key(int action, int keyCode, InputDevice device) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now, and the repeat count is 0.
        KeyEvent event = new KeyEvent(now, now, action, keyCode, 0);
        // KeyEvent has no public setter for its device, so the shadow sets it; a null device is
        // passed through as it is.
        shadowOf(event).setDevice(device);
        return view.dispatchKeyEvent(event);
    }

    /**
     * A generic motion event from a device, with the given axis and value pairs.
     */
    private static MotionEvent motion(InputDevice device, int source, int action, int buttonState, float... axes) {
        MotionEvent.PointerProperties[] properties = {new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords()};
        // axes holds pairs of axis id and value, so its length must be even; the ids travel as
        // floats and are cast back to int.
        for (int i = 0; i < axes.length; i += 2) {
            coords[0].setAxisValue((int) axes[i], axes[i + 1]);
        }
        long now = SystemClock.uptimeMillis();
        // One pointer, meta state 0, the given button state, precision 1 on both axes, device id
        // 0, edge flags 0, the given source and flags 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, 1, properties, coords, 0, buttonState, 1, 1, 0, 0,
                source, 0);
        shadowOf(event).setDevice(device);
        return event;
    }

    private MotionEvent gamepad(float... axes) {
        return motion(GAMEPAD, InputDevice.SOURCE_JOYSTICK, MotionEvent.ACTION_MOVE, 0, axes);
    }

    @Test
    public void keysReachTheKeyboardAsWindowsCodes() {
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A, KEYBOARD));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A, KEYBOARD));
        // Left and right Shift share code 16, and Alt shares 18; in the recorded calls the second
        // field is the down state and the third is true for the left key and false for the right.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT, KEYBOARD));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_RIGHT, KEYBOARD));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ALT_LEFT, KEYBOARD));
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ALT_RIGHT, KEYBOARD));
        // Volume Up is left unhandled: dispatchKeyEvent returns false and the session records
        // nothing for it.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP, KEYBOARD));
        // a soft keyboard's key comes with no device
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, null));
        // A becomes 65 and the device-less B becomes 66; the Volume Up key adds no entry.
        assertEquals(Arrays.asList("keyboard 65 true", "keyboard 65 false", "keyboard 16 true true",
                "keyboard 16 true false", "keyboard 18 true true", "keyboard 18 false false", "keyboard 66 true"),
                session.calls());

        session.clearCalls();
        // Button A is recorded as 4096, which is 0x1000.
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A, GAMEPAD));
        // L2 as a key is not handled and returns false; the gamepad test shows trigger values sent
        // from the BRAKE and GAS axes.
        assertFalse(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_L2, GAMEPAD));
        assertTrue(key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_THUMBL, GAMEPAD));
        // A key from the mouse device becomes a mouse button call: releasing SOFT_LEFT is recorded
        // as a release of LEFT.
        assertTrue(key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SOFT_LEFT, MOUSE));
        // the left stick's click is XInput's LEFT_THUMB, 0x40
        assertEquals(Arrays.asList("gamepad.key 4096 true", "gamepad.key 64 true", "mouse.key LEFT false"),
                session.calls());
        // The mapping returned for KEYBOARD equals the handler's KEYBOARD_KEYCODE_MAPPING table.
        assertEquals(InputDeviceEventHandler.KEYBOARD_KEYCODE_MAPPING,
                view.getKeyCodeMapping(TcrRenderView.InputDeviceType.KEYBOARD));
    }

    @Test
    public void mouseButtonsScrollHoverAndCapturedMoves() {
        layout(new PcTouchListener(session));
        int source = InputDevice.SOURCE_MOUSE;
        view.dispatchGenericMotionEvent(motion(MOUSE, source, MotionEvent.ACTION_BUTTON_PRESS,
                MotionEvent.BUTTON_SECONDARY));
        // The release carries button state 0 and is still recorded as RIGHT, the button pressed
        // before it.
        view.dispatchGenericMotionEvent(motion(MOUSE, source, MotionEvent.ACTION_BUTTON_RELEASE, 0));
        // A VSCROLL of +1 is recorded as -1.0, so the sign is flipped.
        view.dispatchGenericMotionEvent(motion(MOUSE, source, MotionEvent.ACTION_SCROLL, 0,
                MotionEvent.AXIS_VSCROLL, 1));
        // (480, 270) is the centre of 960x540: 480 * 8192 / 960 = 4096 and 270 * 8192 / 540 =
        // 4096.
        view.dispatchGenericMotionEvent(motion(MOUSE, source, MotionEvent.ACTION_HOVER_MOVE, 0,
                MotionEvent.AXIS_X, 480, MotionEvent.AXIS_Y, 270));
        assertEquals(Arrays.asList("mouse.key RIGHT true", "mouse.key RIGHT false", "mouse.scroll -1.0",
                "mouse.moveTo 4096 4096"), session.calls());

        // with the cursor at the view's centre, captured moves add up from there
        session.start("s");
        // Laying the view out again after start and clearing the calls leaves only the two
        // captured moves recorded.
        relayout();
        session.clearCalls();
        view.onCapturedPointerEvent(motion(MOUSE, InputDevice.SOURCE_MOUSE_RELATIVE, ACTION_MOVE, 0,
                MotionEvent.AXIS_X, 10, MotionEvent.AXIS_Y, 5));
        view.onCapturedPointerEvent(motion(MOUSE, InputDevice.SOURCE_MOUSE_RELATIVE, ACTION_MOVE, 0,
                MotionEvent.AXIS_X, 10, MotionEvent.AXIS_Y, 5));
        // Each move of (10, 5) px adds to the cursor: (490, 275) gives 4096 + 85.3 and 4096 +
        // 75.9, truncated to 4181 and 4171; (500, 280) gives 4266 and 4247.
        assertEquals(Arrays.asList("mouse.moveTo 4181 4171", "mouse.moveTo 4266 4247"), session.calls());
    }

    @Test
    public void gamepadButtonsSticksTriggersAndDpad() {
        // Hat X +1 is recorded as bit 8 and -1 as bit 4; hat Y -1 is bit 1 and +1 is bit 2; going
        // back to 0 releases the bit pressed before.
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, 1));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, 0));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, -1));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, 0));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_Y, -1));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_Y, 0));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_Y, 1));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_Y, 0));
        assertEquals(Arrays.asList("gamepad.key 8 true", "gamepad.key 8 false", "gamepad.key 4 true",
                "gamepad.key 4 false", "gamepad.key 1 true", "gamepad.key 1 false", "gamepad.key 2 true",
                "gamepad.key 2 false"), session.calls());
        // flipped from right straight to left, right is let go
        session.clearCalls();
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, 1));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, -1));
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_HAT_X, 0));
        assertEquals(Arrays.asList("gamepad.key 8 true", "gamepad.key 8 false", "gamepad.key 4 true",
                "gamepad.key 4 false"), session.calls());

        session.clearCalls();
        // Sticks are scaled to ±32767 and truncated: X 1 gives 32767, Y -0.5 gives -16383 without
        // being negated, and Z 0.25 gives the right stick 8191 with RZ still 0; triggers go to
        // 0..255, so BRAKE 0.5 gives LT 127 and GAS 1 gives RT 255.
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_X, 1, MotionEvent.AXIS_Y, -0.5f,
                MotionEvent.AXIS_Z, 0.25f, MotionEvent.AXIS_BRAKE, 0.5f, MotionEvent.AXIS_GAS, 1));
        // The same values sent again add no calls, so only changes are sent.
        view.dispatchGenericMotionEvent(gamepad(MotionEvent.AXIS_X, 1, MotionEvent.AXIS_Y, -0.5f,
                MotionEvent.AXIS_Z, 0.25f, MotionEvent.AXIS_BRAKE, 0.5f, MotionEvent.AXIS_GAS, 1));
        assertEquals(Arrays.asList("gamepad.stick LS 32767 -16383", "gamepad.stick RS 8191 0",
                "gamepad.trigger LT 127 true", "gamepad.trigger RT 255 true"), session.calls());
    }

    @Test
    public void mobileTouchListenerSendsTouchesByIndexAndRotation() {
        layout(new MobileTouchListener(session));
        send(Touches.threeFingersTheFirstLiftsThenACancel());
        // The recorded calls must match THREE_FINGER_TOUCHES entry for entry.
        assertEquals(Touches.THREE_FINGER_TOUCHES, session.calls());

        // turned by 90 degrees the 1920x1080 video fills 303x540 in the middle of the view: the
        // touch at (480, 270) lies at (152, 270) in it, and at (270, 303 - 152) turned
        session.clearCalls();
        view.setVideoRotation(TcrRenderView.VideoRotation.ROTATION_90);
        send(touch(ACTION_DOWN, 480, 270));
        assertEquals("[touch 270.0 151.0 0 0 540 303]", session.calls().toString());
    }

    @Test
    public void mobileTouchListenerSendsTcrJPackets() {
        // With tcrJ set, the listener's output is recorded as "packet " followed by the bytes in
        // hex.
        session.tcrJ = true;
        layout(new MobileTouchListener(session));
        // the right edge is the largest 16-bit value, the middle half of it
        send(touch(ACTION_DOWN, 960, 270));
        // The second finger, index 1 and id 1, sits at (0, 540), which gives x 0000 and y ffff.
        send(touch(ACTION_POINTER_DOWN, 1, new int[]{0, 1}, 960, 270, 0, 540));
        List<String> packets = session.calls("packet ");
        assertEquals(2, packets.size());
        // type 0x50, one finger, x ffff, y 7fff, id 0, pressure ff, then the time
        assertTrue(packets.get(0), packets.get(0).startsWith("packet 5001" + "ffff" + "ff7f" + "00" + "ff"));
        // Half the hex length is the packet's byte count: 16 bytes, that is 2 header bytes and 14
        // for the one finger, so 16 + 14 equals 2 + 2 * 14.
        assertEquals(2 + 2 * 14, (packets.get(0).length() - "packet ".length()) / 2 + 14);
        assertTrue(packets.get(1), packets.get(1).startsWith("packet 5001" + "0000" + "ffff" + "01" + "ff"));
        // a cancel lifts both fingers, and a new finger's moves are sent
        send(touch(ACTION_CANCEL, 0, new int[]{0, 1}, 960, 270, 0, 540), touch(ACTION_DOWN, 960, 270),
                touch(ACTION_MOVE, 960, 270));
        packets = session.calls("packet ");
        // Packet 2 is the cancel, type 0x51 with both fingers; packet 3 is the new finger's down,
        // and packet 4 is its move, type 0x52.
        assertTrue(packets.get(2), packets.get(2).startsWith("packet 5102"));
        assertTrue(packets.get(4), packets.get(4).startsWith("packet 5201"));
    }

    @Test
    public void pcTouchListenerTapLongPressAndDrag() {
        layout(new PcTouchListener(session));
        // A tap moves the cursor to the touch point, then presses and releases the left button.
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_UP, 480, 270));
        wait(1000);
        assertEquals(Arrays.asList("mouse.moveTo 4096 4096", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());

        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270));
        // Holding past the long-press timeout still ends in the same left click as a tap.
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        send(touch(ACTION_UP, 480, 270));
        wait(1000);
        assertEquals(Arrays.asList("mouse.moveTo 4096 4096", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());

        session.clearCalls();
        // (100, 100) scales to 853.3 and 1517.0, and (300, 150) to 2560 and 2275.6, truncated;
        // without a double-click listener the press and release come after both moves.
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 300, 150), touch(ACTION_UP, 300, 150));
        wait(1000);
        assertEquals(Arrays.asList("mouse.moveTo 853 1517", "mouse.moveTo 2560 2275", "mouse.key LEFT true",
                "mouse.key LEFT false"), session.calls());

        // a cancelled press clicks nothing, and a cancelled drag lets the button go
        session.clearCalls();
        send(touch(ACTION_DOWN, 480, 270), touch(ACTION_CANCEL, 480, 270));
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 300, 150), touch(ACTION_CANCEL, 300, 150));
        wait(ViewConfiguration.getLongPressTimeout() + 100);
        // Only mouse.key calls are kept: the cancelled press adds none, and the cancelled drag
        // adds one press and one release.
        assertEquals(Arrays.asList("mouse.key LEFT true", "mouse.key LEFT false"), session.calls("mouse.key"));
    }

    @Test
    public void pcTouchListenerDoubleClickMovesToTheFirstTap() {
        PcTouchListener listener = new PcTouchListener(session);
        List<String> doubles = new ArrayList<>();
        listener.setDoubleClickListener(() -> doubles.add("double"));
        layout(listener);
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_UP, 100, 100), touch(ACTION_DOWN, 102, 101),
                touch(ACTION_UP, 102, 101));
        wait(1000);
        // The taps move the cursor to (100, 100) and then to (102, 101), that is 870.4 and 1532.2,
        // and back to the first tap's 853 1517; no button call is recorded and the listener runs
        // once.
        assertEquals(Arrays.asList("mouse.moveTo 853 1517", "mouse.moveTo 870 1532", "mouse.moveTo 853 1517"),
                session.calls());
        assertEquals("[double]", doubles.toString());
    }

    @Test
    public void pcTouchListenerDragWithADoubleClickListenerPressesOnce() {
        PcTouchListener listener = new PcTouchListener(session);
        // An empty listener is enough to change how a drag presses the button.
        listener.setDoubleClickListener(() -> {
        });
        layout(listener);
        send(touch(ACTION_DOWN, 100, 100), touch(ACTION_MOVE, 200, 100), touch(ACTION_MOVE, 300, 150),
                touch(ACTION_UP, 300, 150));
        wait(1000);
        // Here the press follows the first move, to (200, 100) = 1706.7 and 1517, and the button
        // stays down through the move to (300, 150) until the release.
        assertEquals(Arrays.asList("mouse.moveTo 853 1517", "mouse.moveTo 1706 1517", "mouse.key LEFT true",
                "mouse.moveTo 2560 2275", "mouse.key LEFT false"), session.calls());
    }

    @Test
    public void pcTouchListenerMadeAfterTheLayoutLearnsTheViewport() {
        // The view is first laid out with no listener; the PcTouchListener set afterwards still
        // maps (240, 135), a quarter of the view, to 2048 2048.
        layout(null);
        layout(new PcTouchListener(session));
        send(touch(ACTION_DOWN, 240, 135), touch(ACTION_UP, 240, 135));
        wait(1000);
        assertEquals(Arrays.asList("mouse.moveTo 2048 2048", "mouse.key LEFT true", "mouse.key LEFT false"),
                session.calls());
    }

    @Test
    public void pcTouchListenerRelativeModeAndHiddenCursor() {
        PcTouchListener relative = new PcTouchListener(session);
        relative.setMouseConfig(true, 0.5f, true);
        layout(relative);
        // the first event moves by half the view's centre, later ones by half the finger's movement
        send(touch(ACTION_DOWN, 10, 10), touch(ACTION_MOVE, 20, 15));
        // The down at (10, 10) puts the cursor at (240, 135), half the centre, giving 2048; the
        // move of (10, 5) adds (5, 2.5), so (245, 137.5) gives 2090.7 and 2085.9, truncated.
        assertEquals(Arrays.asList("mouse.moveTo 2048 2048", "mouse.moveTo 2090 2085"),
                session.calls("mouse.moveTo"));

        session.clearCalls();
        // With the remote cursor hidden, the finger's moves are recorded as mouse.delta.
        session.getRemoteDesktopInfo().mCursorShowing = false;
        // The move from (20, 15) to (30, 20) is (10, 5); halved and scaled, 5 * 8192 / 960 = 42.7
        // and 2.5 * 8192 / 540 = 37.9, both truncated.
        send(touch(ACTION_MOVE, 30, 20));
        // a delta scaled to 0..8192: (10, 5) times 0.5
        assertEquals("[mouse.delta 42 37]", session.calls("mouse.delta").toString());
    }

    @Test
    public void pcZoomHandlerScalesAndTheCursorIsDrawn() {
        PcTouchListener listener = new PcTouchListener(session);
        layout(listener);
        List<String> zoom = new ArrayList<>();
        listener.getZoomHandler().setZoomRatio(1, 3);
        listener.getZoomHandler().setZoomListener(new PcZoomHandler.ZoomListener() {
            @Override
            public void onZoom(float scale) {
                zoom.add("zoom");
            }

            @Override
            public void onPivot(float x, float y) {
                zoom.add("pivot " + x + " " + y);
            }
        });
        // A pinch out scales the view itself above 1, reports the pivot before the zoom, and
        // presses no mouse button.
        send(Touches.pinchOut());
        assertTrue(view.getScaleX() > 1);
        assertEquals(Arrays.asList("pivot 500.0 270.0", "zoom"), zoom);
        assertEquals(0, session.calls("mouse.key").size());
        // fingers held still keep the scale; a two-finger drag of the zoomed view pans by each move
        float scale = view.getScaleX();
        send(Touches.pinchHeldThenLifted());
        assertEquals(scale, view.getScaleX(), 0f);
        zoom.clear();
        send(Touches.twoFingerPanBy10Twice());
        // Each step of the two-finger pan moves the pivot by 10, from 500 to 490 and then to 480.
        assertEquals(Arrays.asList("pivot 490.0 270.0", "pivot 480.0 270.0"), zoom);

        // resetZoom puts the view's scale back to exactly 1.
        listener.getZoomHandler().resetZoom();
        assertEquals(1f, view.getScaleX(), 0f);

        // the remote's 32 px cursor on its 1080 px screen: 16 px over the 540 px view, at its centre
        assertEquals(1, view.getChildCount());
        // Starting the session adds the drawn cursor as the view's second child.
        session.start("s");
        assertEquals(2, view.getChildCount());
        FrameLayout.LayoutParams cursor = (FrameLayout.LayoutParams) view.getChildAt(1).getLayoutParams();
        assertEquals(Arrays.asList(16, 480, 270), Arrays.asList(cursor.width, cursor.leftMargin, cursor.topMargin));
        // A touch moves the cursor's margins to the touch point.
        send(touch(ACTION_DOWN, 100, 50));
        assertEquals(Arrays.asList(100, 50), Arrays.asList(cursor.leftMargin, cursor.topMargin));
    }
}
