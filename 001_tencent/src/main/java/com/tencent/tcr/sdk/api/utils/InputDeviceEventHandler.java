/*
 * Turns Android key and motion events from keyboards, mice and gamepads into calls on the
 * Keyboard, Mouse and Gamepad objects of a TcrSession. Static tables translate Android key codes
 * and mouse button flags into the codes those objects take. There are two entry points,
 * handleKeyEvent and handleGenericMotionEvent, which route each event by key code and by the
 * source flags of its device. Each instance remembers the last reading of every gamepad axis and
 * the last pressed mouse button, so it sends only changes and can report a release for the right
 * button. After release() drops the session, both entry points return false.
 */
package com.tencent.tcr.sdk.api.utils;

import android.content.res.Configuration;
import android.util.Pair;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcr.sdk.api.Gamepad;
import com.tencent.tcr.sdk.api.Keyboard;
import com.tencent.tcr.sdk.api.Mouse;
import com.tencent.tcr.sdk.api.TcrSession;
import com.tencent.tcr.sdk.api.view.PcTouchListener;
import com.tencent.tcr.sdk.api.view.WindowsKeyEvent;
import com.tencent.tcr.sdk.hide.TcrSdkContext;

import java.util.HashMap;

/**
 * One instance serves one session; the lookup tables below are static and shared by every
 * instance.
 */
public class InputDeviceEventHandler {
    private static final String TAG = "InputDeviceEventHandler";


    /**
     * Keyed by single MotionEvent button flags, not by KeyEvent key codes, so a button state that
     * combines two flags finds no entry.
     */
    public static HashMap<Integer, Mouse.KeyType> MOUSE_KEYCODE_MAPPING = new HashMap<>();
    /**
     * Filled once in the static block and read by sendKeyboardKey; a key code with no entry is
     * reported as unhandled.
     */
    public static HashMap<Integer, Integer> KEYBOARD_KEYCODE_MAPPING = new HashMap<>();
    /**
     * Read by sendGamePadKey; only button key codes are listed, while the D-pad, sticks and
     * triggers arrive as motion axes instead.
     */
    public static HashMap<Integer, Integer> GAME_PAD_KEYCODE_MAPPING = new HashMap<>();

    /**
     * The button state from the last press that mapped to a mouse key; mouseClickUp reads it back
     * because the release event's own state no longer includes the released button.
     */
    private int mMouseButtonState;

    static {
        MOUSE_KEYCODE_MAPPING.put(MotionEvent.BUTTON_PRIMARY, Mouse.KeyType.LEFT);
        MOUSE_KEYCODE_MAPPING.put(MotionEvent.BUTTON_SECONDARY, Mouse.KeyType.RIGHT);
        MOUSE_KEYCODE_MAPPING.put(MotionEvent.BUTTON_TERTIARY, Mouse.KeyType.MIDDLE);
        MOUSE_KEYCODE_MAPPING.put(MotionEvent.BUTTON_FORWARD, Mouse.KeyType.FORWARD);
        MOUSE_KEYCODE_MAPPING.put(MotionEvent.BUTTON_BACK, Mouse.KeyType.BACKWARD);

        // Android key code -> gamepad button bit mask
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_SELECT, WindowsKeyEvent.XBOX_KEYCODE_SELECT);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_START, WindowsKeyEvent.XBOX_KEYCODE_START);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_A, WindowsKeyEvent.XBOX_KEYCODE_A);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_B, WindowsKeyEvent.XBOX_KEYCODE_B);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_X, WindowsKeyEvent.XBOX_KEYCODE_X);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_Y, WindowsKeyEvent.XBOX_KEYCODE_Y);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_L1, WindowsKeyEvent.XBOX_KEYCODE_L1);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_R1, WindowsKeyEvent.XBOX_KEYCODE_R1);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_THUMBL, WindowsKeyEvent.XBOX_KEYCODE_L3);
        GAME_PAD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BUTTON_THUMBR, WindowsKeyEvent.XBOX_KEYCODE_R3);

        // Android key code -> Windows virtual-key code
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_0, WindowsKeyEvent.KEYBOARD_KEYCODE_0);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_1, WindowsKeyEvent.KEYBOARD_KEYCODE_1);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_2, WindowsKeyEvent.KEYBOARD_KEYCODE_2);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_3, WindowsKeyEvent.KEYBOARD_KEYCODE_3);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_4, WindowsKeyEvent.KEYBOARD_KEYCODE_4);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_5, WindowsKeyEvent.KEYBOARD_KEYCODE_5);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_6, WindowsKeyEvent.KEYBOARD_KEYCODE_6);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_7, WindowsKeyEvent.KEYBOARD_KEYCODE_7);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_8, WindowsKeyEvent.KEYBOARD_KEYCODE_8);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_9, WindowsKeyEvent.KEYBOARD_KEYCODE_9);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_A, WindowsKeyEvent.KEYBOARD_KEYCODE_A);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_B, WindowsKeyEvent.KEYBOARD_KEYCODE_B);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_C, WindowsKeyEvent.KEYBOARD_KEYCODE_C);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_D, WindowsKeyEvent.KEYBOARD_KEYCODE_D);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_E, WindowsKeyEvent.KEYBOARD_KEYCODE_E);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F, WindowsKeyEvent.KEYBOARD_KEYCODE_F);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_G, WindowsKeyEvent.KEYBOARD_KEYCODE_G);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_H, WindowsKeyEvent.KEYBOARD_KEYCODE_H);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_I, WindowsKeyEvent.KEYBOARD_KEYCODE_I);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_J, WindowsKeyEvent.KEYBOARD_KEYCODE_J);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_K, WindowsKeyEvent.KEYBOARD_KEYCODE_K);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_L, WindowsKeyEvent.KEYBOARD_KEYCODE_L);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_M, WindowsKeyEvent.KEYBOARD_KEYCODE_M);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_N, WindowsKeyEvent.KEYBOARD_KEYCODE_N);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_O, WindowsKeyEvent.KEYBOARD_KEYCODE_O);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_P, WindowsKeyEvent.KEYBOARD_KEYCODE_P);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_Q, WindowsKeyEvent.KEYBOARD_KEYCODE_Q);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_R, WindowsKeyEvent.KEYBOARD_KEYCODE_R);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_S, WindowsKeyEvent.KEYBOARD_KEYCODE_S);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_T, WindowsKeyEvent.KEYBOARD_KEYCODE_T);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_U, WindowsKeyEvent.KEYBOARD_KEYCODE_U);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_V, WindowsKeyEvent.KEYBOARD_KEYCODE_V);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_W, WindowsKeyEvent.KEYBOARD_KEYCODE_W);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_X, WindowsKeyEvent.KEYBOARD_KEYCODE_X);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_Y, WindowsKeyEvent.KEYBOARD_KEYCODE_Y);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_Z, WindowsKeyEvent.KEYBOARD_KEYCODE_Z);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_APOSTROPHE, WindowsKeyEvent.KEYBOARD_KEYCODE_APOSTROPHE);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_BACKSLASH, WindowsKeyEvent.KEYBOARD_KEYCODE_BACKSLASH);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_COMMA, WindowsKeyEvent.KEYBOARD_KEYCODE_COMMA);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_EQUALS, WindowsKeyEvent.KEYBOARD_KEYCODE_EQUALS);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_GRAVE, WindowsKeyEvent.KEYBOARD_KEYCODE_GRAV);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_LEFT_BRACKET, WindowsKeyEvent.KEYBOARD_KEYCODE_LEFT_BRACKET);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_MINUS, WindowsKeyEvent.KEYBOARD_KEYCODE_MINUS);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_PERIOD, WindowsKeyEvent.KEYBOARD_KEYCODE_DOT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_RIGHT_BRACKET, WindowsKeyEvent.KEYBOARD_KEYCODE_RIGHT_BRACKET);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_SLASH, WindowsKeyEvent.KEYBOARD_KEYCODE_SLASH);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F1, WindowsKeyEvent.KEYBOARD_KEYCODE_F1);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F2, WindowsKeyEvent.KEYBOARD_KEYCODE_F2);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F3, WindowsKeyEvent.KEYBOARD_KEYCODE_F3);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F4, WindowsKeyEvent.KEYBOARD_KEYCODE_F4);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F5, WindowsKeyEvent.KEYBOARD_KEYCODE_F5);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F6, WindowsKeyEvent.KEYBOARD_KEYCODE_F6);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F7, WindowsKeyEvent.KEYBOARD_KEYCODE_F7);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F8, WindowsKeyEvent.KEYBOARD_KEYCODE_F8);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F9, WindowsKeyEvent.KEYBOARD_KEYCODE_F9);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F10, WindowsKeyEvent.KEYBOARD_KEYCODE_F10);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F11, WindowsKeyEvent.KEYBOARD_KEYCODE_F11);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_F12, WindowsKeyEvent.KEYBOARD_KEYCODE_F12);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_0, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_0);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_2, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_2);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_1, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_1);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_3, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_3);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_4, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_4);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_5, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_5);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_6, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_6);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_7, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_7);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_8, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_8);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_9, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_9);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_DOT, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_DOT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_ADD, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_ADD);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_DIVIDE, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_DIVIDE);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_MULTIPLY, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_MULTIPLY);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_ENTER, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_ENTER);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUMPAD_SUBTRACT, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_PAD_SUBTRACT);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_NUM_LOCK, WindowsKeyEvent.KEYBOARD_KEYCODE_NUM_LOCK);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_DEL, WindowsKeyEvent.KEYBOARD_KEYCODE_BACKSPACE);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_CAPS_LOCK, WindowsKeyEvent.KEYBOARD_KEYCODE_CAPS_LOCK);
        // Both Shift keys share one remote code, and the same holds for Alt and Ctrl below;
        // sendKeyboardKey passes an extra flag to tell the left and right keys apart.
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_SHIFT_LEFT, WindowsKeyEvent.KEYBOARD_KEYCODE_SHIFT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_SHIFT_RIGHT, WindowsKeyEvent.KEYBOARD_KEYCODE_SHIFT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_ENTER, WindowsKeyEvent.KEYBOARD_KEYCODE_ENTER);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_INSERT, WindowsKeyEvent.KEYBOARD_KEYCODE_INSERT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_FORWARD_DEL, WindowsKeyEvent.KEYBOARD_KEYCODE_DEL);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_TAB, WindowsKeyEvent.KEYBOARD_KEYCODE_TAB);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_PAGE_UP, WindowsKeyEvent.KEYBOARD_KEYCODE_PAGE_UP);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_PAGE_DOWN, WindowsKeyEvent.KEYBOARD_KEYCODE_PAGE_DOWN);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_MOVE_HOME, WindowsKeyEvent.KEYBOARD_KEYCODE_HOME);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_MOVE_END, WindowsKeyEvent.KEYBOARD_KEYCODE_END);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_ESCAPE, WindowsKeyEvent.KEYBOARD_KEYCODE_ESCAPE);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_SPACE, WindowsKeyEvent.KEYBOARD_KEYCODE_SPACE);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_DPAD_LEFT, WindowsKeyEvent.KEYBOARD_KEYCODE_DPAD_LEFT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_DPAD_RIGHT, WindowsKeyEvent.KEYBOARD_KEYCODE_DPAD_RIGHT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_DPAD_UP, WindowsKeyEvent.KEYBOARD_KEYCODE_DPAD_UP);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_DPAD_DOWN, WindowsKeyEvent.KEYBOARD_KEYCODE_DPAD_DOWN);

        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_ALT_LEFT, WindowsKeyEvent.KEYBOARD_KEYCODE_ALT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_ALT_RIGHT, WindowsKeyEvent.KEYBOARD_KEYCODE_ALT);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_CTRL_LEFT, WindowsKeyEvent.KEYBOARD_KEYCODE_CTRL);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_CTRL_RIGHT, WindowsKeyEvent.KEYBOARD_KEYCODE_CTRL);
        KEYBOARD_KEYCODE_MAPPING.put(KeyEvent.KEYCODE_SEMICOLON, WindowsKeyEvent.KEYBOARD_KEYCODE_SEMICOLON);
    }

    /**
     * The last HAT_X and HAT_Y readings, starting at 0 (centered); judgeDirection compares each
     * new reading with these to decide on a press or a release.
     */
    private float mDpadX = 0f;
    private float mDpadY = 0f;
    /**
     * The last stick and trigger readings. A new value is sent only when it differs from the
     * stored one, so motion events that change nothing send nothing.
     */
    private float mAxisLX = 0f;
    private float mAxisLY = 0f;
    private float mAxisRX = 0f;
    private float mAxisRY = 0f;
    private float mLTrigger = 0f;
    private float mRTrigger = 0f;

    private TcrSession mSession;
    private PcTouchListener mPcTouchListener;

    /**
     * Either argument may be null; each handler checks the one it needs and returns false if it is
     * missing.
     */
    public InputDeviceEventHandler(TcrSession instance, PcTouchListener pcTouchListener) {
        mSession = instance;
        this.mPcTouchListener = pcTouchListener;
    }

    /**
     * Hover moves go to this listener, which moves the cursor.
     */
    public void setPcTouchListener(PcTouchListener pcTouchListener) {
        mPcTouchListener = pcTouchListener;
    }

    /**
     * Drops the references held by this handler; afterwards both entry points return false through
     * their session checks.
     */
    public void release() {
        mSession = null;
        mPcTouchListener = null;
    }

    /**
     * The order of the checks decides the route. A gamepad button key code goes to the gamepad
     * whatever device sent it, a mouse device comes next, and other keys are forwarded only while
     * a hardware QWERTY keyboard is configured.
     */
    public boolean handleKeyEvent(KeyEvent event) {
        boolean isCodeHandled = false;
        if (mSession == null) {
            LogUtils.e(TAG, "handleKeyEvent() session=null");
            return false;
        }
        // A key with no device, such as one from a soft keyboard, is not taken for a mouse key.
        if (KeyEvent.isGamepadButton(event.getKeyCode())) {
            return sendGamePadKey(event);
        } else if (isMouseDevice(event.getDevice())) {
            return sendMouseKey(event);
        } else if (TcrSdkContext.getAppContext().getResources().getConfiguration().keyboard
                == Configuration.KEYBOARD_QWERTY) {
            // Taken only when the app configuration reports a QWERTY hardware keyboard, so with no
            // such keyboard a key is logged and reported as unhandled.
            isCodeHandled = sendKeyboardKey(event);
        } else {
            LogUtils.w(TAG, "dispatchKeyEvent()->" + event + "\n" + event.getRepeatCount());
        }
        return isCodeHandled;
    }

    /**
     * Only events whose device can be read are handled. A device that reports both mouse and
     * gamepad sources goes down the mouse path, because that check comes first.
     */
    public boolean handleGenericMotionEvent(MotionEvent event) {
        InputDevice device = event.getDevice();
        if (device == null) {
            return false;
        }
        if (mSession == null) {
            LogUtils.e(TAG, "handleGenericMotionEvent() mSession=null");
            return false;
        }
        if (isMouseDevice(device)) {
            return handleMouseInputEvent(event);
        } else {
            // The masks are compared whole, because an Android source constant also carries class
            // bits; a device must report every bit of SOURCE_JOYSTICK or SOURCE_GAMEPAD to match.
            if ((device.getSources() & InputDevice.SOURCE_JOYSTICK) == InputDevice.SOURCE_JOYSTICK
                    || (device.getSources() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
                return handleGamePadInputEvent(event);
            }
        }
        // Reached by any device that is neither a mouse nor a joystick or gamepad.
        LogUtils.w(TAG, "handleGenericMotionEvent() failed,game pad key mapping failed.");
        return false;
    }

    /**
     * Hover moves, and the moves of a captured pointer, go to the touch listener, which handles
     * cursor movement. Button and scroll actions go straight to the session mouse. Any other
     * action is reported as unhandled.
     */
    public boolean handleMouseInputEvent(MotionEvent event) {
        // Needs a non-null session for the button and scroll cases; handleGenericMotionEvent
        // checks this before it calls here.
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_HOVER_MOVE:
                if (mPcTouchListener == null) {
                    LogUtils.e(TAG, "handleGenericMotionEvent() mouse move failed,mPcTouchListener=null");
                    return false;
                }
                mPcTouchListener.processMoveEvent(event);
                return true;
            case MotionEvent.ACTION_BUTTON_PRESS:
                return mouseClickDown(event);
            case MotionEvent.ACTION_BUTTON_RELEASE:
                return mouseClickUp();
            case MotionEvent.ACTION_SCROLL:
                Mouse mouse = mSession.getMouse();
                if (mouse == null) {
                    LogUtils.w(TAG, "handleMouseInputEvent() mouse=null");
                    return false;
                }
                // The sign of AXIS_VSCROLL is flipped before sending, so a reading of 1.0 is sent
                // as -1.0.
                mouse.onMouseScroll(-1 * event.getAxisValue(MotionEvent.AXIS_VSCROLL));
                return true;
            default:
                return false;
        }
    }

    /**
     * Every event is read in full. The D-pad becomes key presses and releases, the sticks become
     * signed stick values and the triggers become 0–255 trigger values, each sent only when its
     * reading has changed. The result is true once a gamepad exists, even if nothing changed.
     */
    private boolean handleGamePadInputEvent(MotionEvent event) {
        Gamepad gamePad = mSession.getGamepad();
        if (gamePad == null) {
            LogUtils.w(TAG, "handleGamePadInputEvent() gamePad=null");
            return false;
        }
        float axisX = event.getAxisValue(MotionEvent.AXIS_HAT_X);
        float axisY = event.getAxisValue(MotionEvent.AXIS_HAT_Y);
        // D-pad bit masks: 1 up, 2 down, 4 left, 8 right. A hat that flips straight to the other
        // side first lets go of the side it left.
        if (mDpadX * axisX < 0) {
            // With mDpadX = -1 and axisX = 1 the product is negative, so LEFT is released here;
            // judgeDirection(-1, 1) then returns (2, true) and RIGHT is pressed.
            gamePad.onGamepadKey(
                    mDpadX > 0 ? WindowsKeyEvent.XBOX_KEYCODE_RIGHT : WindowsKeyEvent.XBOX_KEYCODE_LEFT, false);
        }
        // For a hat going from 0 to -1, judgeDirection returns (1, true) and LEFT is pressed; for
        // -1 back to 0 it returns (1, false) and LEFT is released; (3, false) sends nothing.
        Pair<Integer, Boolean> axisPair = judgeDirection(mDpadX, axisX);
        if (axisPair.first == 1) {
            gamePad.onGamepadKey(WindowsKeyEvent.XBOX_KEYCODE_LEFT, axisPair.second);
        } else if (axisPair.first == 2) {
            gamePad.onGamepadKey(WindowsKeyEvent.XBOX_KEYCODE_RIGHT, axisPair.second);
        }
        // Stored after the key calls, so the next event compares against this reading.
        mDpadX = axisX;

        // The same steps as for X, with negative readings meaning up and positive readings meaning
        // down.
        if (mDpadY * axisY < 0) {
            gamePad.onGamepadKey(
                    mDpadY > 0 ? WindowsKeyEvent.XBOX_KEYCODE_DOWN : WindowsKeyEvent.XBOX_KEYCODE_UP, false);
        }
        axisPair = judgeDirection(mDpadY, axisY);
        if (axisPair.first == 1) {
            gamePad.onGamepadKey(WindowsKeyEvent.XBOX_KEYCODE_UP, axisPair.second);
        } else if (axisPair.first == 2) {
            gamePad.onGamepadKey(WindowsKeyEvent.XBOX_KEYCODE_DOWN, axisPair.second);
        }
        mDpadY = axisY;

        float lx = event.getAxisValue(MotionEvent.AXIS_X);
        float ly = event.getAxisValue(MotionEvent.AXIS_Y);
        if (mAxisLX != lx || mAxisLY != ly) {
            // Axis values in -1..1 are scaled to the short range and cut toward zero: 1.0 gives
            // 32767, -1.0 gives -32767 and 0.5 gives 16383. X and Y are sent together when either
            // one moves.
            gamePad.onGamepadStick(Gamepad.KeyType.LS, (int) (lx * Short.MAX_VALUE), (int) (ly * Short.MAX_VALUE));
            mAxisLX = lx;
            mAxisLY = ly;
        }

        // The right stick is read from AXIS_Z and AXIS_RZ and scaled the same way as the left
        // stick.
        float rx = event.getAxisValue(MotionEvent.AXIS_Z);
        float ry = event.getAxisValue(MotionEvent.AXIS_RZ);
        if (mAxisRX != rx || mAxisRY != ry) {
            gamePad.onGamepadStick(Gamepad.KeyType.RS, (int) (rx * Short.MAX_VALUE), (int) (ry * Short.MAX_VALUE));
            mAxisRX = rx;
            mAxisRY = ry;
        }

        // The left trigger is read from AXIS_BRAKE and the right from AXIS_GAS, and each is scaled
        // to 0..255 with the fraction cut off: 1.0 gives 255 and 0.5 gives 127.
        float lTrigger = event.getAxisValue(MotionEvent.AXIS_BRAKE);
        float rTrigger = event.getAxisValue(MotionEvent.AXIS_GAS);
        if (mLTrigger != lTrigger) {
            gamePad.onGamepadTrigger(Gamepad.KeyType.LT, (int) (lTrigger * 255), true);
            mLTrigger = lTrigger;
        }
        if (mRTrigger != rTrigger) {
            gamePad.onGamepadTrigger(Gamepad.KeyType.RT, (int) (rTrigger * 255), true);
            mRTrigger = rTrigger;
        }
        return true;
    }

    /**
     * A null device is never a mouse, so key events with no device fall through to the keyboard
     * branch.
     */
    private boolean isMouseDevice(InputDevice dev) {
        return dev != null && (dev.getSources() & InputDevice.SOURCE_MOUSE) == InputDevice.SOURCE_MOUSE;
    }

    private boolean sendMouseKey(KeyEvent event) {
        // The key code is looked up directly in the button-flag table; a code with no entry
        // returns false and nothing is sent.
        Mouse.KeyType mouseType = MOUSE_KEYCODE_MAPPING.get(event.getKeyCode());
        if (mouseType == null) {
            LogUtils.w(TAG, "sendMouseKey() mouseKeyCode=null,keycode=" + event.getKeyCode());
            return false;
        }
        Mouse mouse = mSession.getMouse();
        if (mouse == null) {
            LogUtils.w(TAG, "sendMouseKey() mouse=null");
            return false;
        }
        // Any action other than ACTION_DOWN, such as ACTION_UP, is sent as a release.
        mouse.onMouseKey(mouseType, event.getAction() == KeyEvent.ACTION_DOWN);
        return true;
    }

    private boolean sendKeyboardKey(KeyEvent event) {
        Integer keyCode = KEYBOARD_KEYCODE_MAPPING.get(event.getKeyCode());
        if (keyCode == null) {
            LogUtils.w(TAG, "sendKeyboardKey() keyboardKeyCode=null,keycode=" + event.getKeyCode());
            return false;
        }
        Keyboard keyboard = mSession.getKeyboard();
        if (keyboard == null) {
            LogUtils.w(TAG, "sendKeyboardKey() keyboard=null");
            return false;
        }
        // The three modifier pairs share remote codes, so the overload with a third argument
        // passes true for the left key and false for the right key; all other keys use the
        // two-argument form.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ALT_LEFT:
            case KeyEvent.KEYCODE_CTRL_LEFT:
            case KeyEvent.KEYCODE_SHIFT_LEFT:
                keyboard.onKeyboard(keyCode, event.getAction() == KeyEvent.ACTION_DOWN, true);
                break;
            case KeyEvent.KEYCODE_ALT_RIGHT:
            case KeyEvent.KEYCODE_CTRL_RIGHT:
            case KeyEvent.KEYCODE_SHIFT_RIGHT:
                keyboard.onKeyboard(keyCode, event.getAction() == KeyEvent.ACTION_DOWN, false);
                break;
            default:
                keyboard.onKeyboard(keyCode, event.getAction() == KeyEvent.ACTION_DOWN);
                break;
        }
        return true;
    }


    /**
     * Maps a gamepad button key code to its remote button code and sends a press on ACTION_DOWN
     * and a release otherwise; unmapped buttons such as L2 or R2 key codes return false.
     */
    private boolean sendGamePadKey(KeyEvent event) {
        // 映射值为手柄按键的位掩码
        Integer gamePadKeyCode = GAME_PAD_KEYCODE_MAPPING.get(event.getKeyCode());
        if (gamePadKeyCode == null) {
            LogUtils.w(TAG, "sendGamePadKey() gamePadKeyCode=null,keycode=" + event.getKeyCode());
            return false;
        }
        Gamepad gamePad = mSession.getGamepad();
        if (gamePad == null) {
            LogUtils.w(TAG, "sendGamePadKey() gamePad=null");
            return false;
        }
        gamePad.onGamepadKey(gamePadKeyCode, event.getAction() == KeyEvent.ACTION_DOWN);
        return true;
    }

    /**
     * Pair<Integer, Boolean> 第一位取值： 1:left/up 2:right/down 3:not change
     * Pair<Integer, Boolean> 第二位取值： true 按下, false 抬起
     */
    private Pair<Integer, Boolean> judgeDirection(float lastValue, float axisValue) {
        // The first value is the side the hat points to, or pointed to before going back to 0: 1
        // for negative, 2 for positive. The second value is true when the hat is pressed to that
        // side and false when it is released back to 0. Equal readings give (3, false).
        if (lastValue != axisValue) {
            // Going from 0 to -1 yields direction 1 with isMove true. Going from -1 to 0 also
            // yields 1, because 0 does not count as positive unless the last reading was, and then
            // isMove is false.
            int axisDirection;
            // A reading of 0 keeps the side of the last reading, so a release is reported for the
            // side that was held: going from 1 to 0 yields 2.
            if (axisValue > 0 || (axisValue == 0 && lastValue > 0)) {
                axisDirection = 2;
            } else {
                axisDirection = 1;
            }
            boolean isMove = true;
            // When the last reading was off center, the result is a press only if the new reading
            // is non-zero and on the other side: -1 to 1 gives true, and 1 to 0 gives false.
            if (lastValue != 0) {
                isMove = axisValue != 0 && (lastValue > 0) != (axisValue > 0);
            }
            return new Pair<>(axisDirection, isMove);
        } else {
            // Equal readings, including 0 to 0, give direction 3, which the caller ignores.
            return new Pair<>(3, false);
        }
    }

    /**
     * Reads the event's whole button state, so a single pressed button maps to a key; with two
     * buttons held, the state is the OR of both flags, finds no entry and returns false without
     * updating mMouseButtonState.
     */
    private boolean mouseClickDown(MotionEvent event) {
        Mouse mouse = mSession.getMouse();
        if (mouse == null) {
            LogUtils.w(TAG, "mouseClickDown() mouse=null");
            return false;
        }
        Mouse.KeyType type = MOUSE_KEYCODE_MAPPING.get(event.getButtonState());
        if (type == null) {
            LogUtils.w(TAG, "do not handle mouse click down for button state:"
                    + event.getButtonState());
            return false;
        }
        LogUtils.d(TAG, "mouse click down:" + event.getButtonState());
        mouse.onMouseKey(type, true);
        // Recorded only after a successful send, so a press that could not be mapped leaves the
        // earlier value in place.
        mMouseButtonState = event.getButtonState();
        return true;
    }

    /**
     * Reports a release for the button recorded by the last accepted press. When no press has been
     * recorded the state is 0, which has no entry, and the method returns false.
     */
    private boolean mouseClickUp() {
        Mouse mouse = mSession.getMouse();
        if (mouse == null) {
            LogUtils.w(TAG, "mouseClickUp() mouse=null");
            return false;
        }
        Mouse.KeyType type = MOUSE_KEYCODE_MAPPING.get(mMouseButtonState);
        if (type == null) {
            LogUtils.w(TAG,
                    "do not handle mouse click up for state:" + mMouseButtonState);
            return false;
        }
        LogUtils.d(TAG, "mouse click down:" + mMouseButtonState);
        // mMouseButtonState keeps its value after this call, so the next release with no accepted
        // press in between reports the same button again.
        mouse.onMouseKey(type, false);
        return true;
    }

}
