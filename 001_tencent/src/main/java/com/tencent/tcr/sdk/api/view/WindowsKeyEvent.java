package com.tencent.tcr.sdk.api.view;

/**
 * Key constants sent to a remote Windows host. The XBOX_ values are single-bit flags, so several
 * pressed buttons can be OR-ed into one int, e.g. A|B = 4096|8192 = 12288. The KEYBOARD_ values
 * are plain codes and must not be combined.
 */
public class WindowsKeyEvent {
    /**
     * SELECT (32) and START (16) share no bit with each other or with the d-pad bits 1..8, but
     * START's 16 also equals KEYBOARD_KEYCODE_SHIFT (0x10), so the two families must never be
     * mixed in one field.
     */
    public final static int XBOX_KEYCODE_SELECT = 32;
    public final static int XBOX_KEYCODE_START = 16;
    public final static int XBOX_KEYCODE_UP = 1;
    public final static int XBOX_KEYCODE_DOWN = 2;
    public final static int XBOX_KEYCODE_LEFT = 4;
    public final static int XBOX_KEYCODE_RIGHT = 8;
    /**
     * Face buttons take bits 12..15: A=4096, B=8192, X=16384, Y=32768. Keep every new flag a power
     * of two that no other XBOX_ constant uses.
     */
    public final static int XBOX_KEYCODE_X = 16384;
    public final static int XBOX_KEYCODE_Y = 32768;
    public final static int XBOX_KEYCODE_A = 4096;
    public final static int XBOX_KEYCODE_B = 8192;
    /**
     * Shoulder and stick-click buttons use bits 6..9: L3=64, R3=128, L1=256, R1=512. Bits 10 and
     * 11 (1024, 2048) are left unused here.
     */
    public final static int XBOX_KEYCODE_L1 = 256;
    public final static int XBOX_KEYCODE_R1 = 512;
    public final static int XBOX_KEYCODE_L3 = 64;
    public final static int XBOX_KEYCODE_R3 = 128;


    /**
     * Key code constant: '0' key.
     */
    public static final int KEYBOARD_KEYCODE_0 = 0x00000030;
    /**
     * Key code constant: '1' key.
     */
    public static final int KEYBOARD_KEYCODE_1 = 0x00000031;
    /**
     * Key code constant: '2' key.
     */
    public static final int KEYBOARD_KEYCODE_2 = 0x00000032;
    /**
     * Key code constant: '3' key.
     */
    public static final int KEYBOARD_KEYCODE_3 = 0x00000033;
    /**
     * Key code constant: '4' key.
     */
    public static final int KEYBOARD_KEYCODE_4 = 0x00000034;
    /**
     * Key code constant: '5' key.
     */
    public static final int KEYBOARD_KEYCODE_5 = 0x00000035;
    /**
     * Key code constant: '6' key.
     */
    public static final int KEYBOARD_KEYCODE_6 = 0x00000036;
    /**
     * Key code constant: '7' key.
     */
    public static final int KEYBOARD_KEYCODE_7 = 0x00000037;
    /**
     * Key code constant: '8' key.
     */
    public static final int KEYBOARD_KEYCODE_8 = 0x00000038;
    /**
     * Key code constant: '9' key.
     */
    public static final int KEYBOARD_KEYCODE_9 = 0x00000039;
    /**
     * Key code constant: 'A' key.
     */
    public static final int KEYBOARD_KEYCODE_A = 0x00000041;
    /**
     * Key code constant: 'B' key.
     */
    public static final int KEYBOARD_KEYCODE_B = 0x00000042;
    /**
     * Key code constant: 'C' key.
     */
    public static final int KEYBOARD_KEYCODE_C = 0x00000043;
    /**
     * Key code constant: 'D' key.
     */
    public static final int KEYBOARD_KEYCODE_D = 0x00000044;
    /**
     * Key code constant: 'E' key.
     */
    public static final int KEYBOARD_KEYCODE_E = 0x00000045;
    /**
     * Key code constant: 'F' key.
     */
    public static final int KEYBOARD_KEYCODE_F = 0x00000046;
    /**
     * Key code constant: 'G' key.
     */
    public static final int KEYBOARD_KEYCODE_G = 0x00000047;
    /**
     * Key code constant: 'H' key.
     */
    public static final int KEYBOARD_KEYCODE_H = 0x00000048;
    /**
     * Key code constant: 'I' key.
     */
    public static final int KEYBOARD_KEYCODE_I = 0x00000049;
    /**
     * Key code constant: 'J' key.
     */
    public static final int KEYBOARD_KEYCODE_J = 0x0000004a;
    /**
     * Key code constant: 'K' key.
     */
    public static final int KEYBOARD_KEYCODE_K = 0x0000004b;
    /**
     * Key code constant: 'L' key.
     */
    public static final int KEYBOARD_KEYCODE_L = 0x0000004c;
    /**
     * Key code constant: 'M' key.
     */
    public static final int KEYBOARD_KEYCODE_M = 0x0000004d;
    /**
     * Key code constant: 'N' key.
     */
    public static final int KEYBOARD_KEYCODE_N = 0x0000004e;
    /**
     * Key code constant: 'O' key.
     */
    public static final int KEYBOARD_KEYCODE_O = 0x0000004f;
    /**
     * Key code constant: 'P' key.
     */
    public static final int KEYBOARD_KEYCODE_P = 0x00000050;
    /**
     * Key code constant: 'Q' key.
     */
    public static final int KEYBOARD_KEYCODE_Q = 0x00000051;
    /**
     * Key code constant: 'R' key.
     */
    public static final int KEYBOARD_KEYCODE_R = 0x00000052;
    /**
     * Key code constant: 'S' key.
     */
    public static final int KEYBOARD_KEYCODE_S = 0x00000053;
    /**
     * Key code constant: 'T' key.
     */
    public static final int KEYBOARD_KEYCODE_T = 0x00000054;
    /**
     * Key code constant: 'U' key.
     */
    public static final int KEYBOARD_KEYCODE_U = 0x00000055;
    /**
     * Key code constant: 'V' key.
     */
    public static final int KEYBOARD_KEYCODE_V = 0x00000056;
    /**
     * Key code constant: 'W' key.
     */
    public static final int KEYBOARD_KEYCODE_W = 0x00000057;
    /**
     * Key code constant: 'X' key.
     */
    public static final int KEYBOARD_KEYCODE_X = 0x00000058;
    /**
     * Key code constant: 'Y' key.
     */
    public static final int KEYBOARD_KEYCODE_Y = 0x00000059;
    /**
     * Key code constant: 'Z' key.
     */
    public static final int KEYBOARD_KEYCODE_Z = 0x0000005a;
    /**
     * Key code constant: ';' key.
     */
    public static final int KEYBOARD_KEYCODE_SEMICOLON = 0x000000ba;
    /**
     * Key code constant: '=' key.
     */
    public static final int KEYBOARD_KEYCODE_EQUALS = 0x000000bb;
    /**
     * Key code constant: ',' key.
     */
    public static final int KEYBOARD_KEYCODE_COMMA = 0x000000bc;
    /**
     * Key code constant: '-' key.
     */
    public static final int KEYBOARD_KEYCODE_MINUS = 0x000000bd;
    /**
     * Key code constant: '.' key.
     */
    public static final int KEYBOARD_KEYCODE_DOT = 0x000000be;
    /**
     * Key code constant: '/' key.
     */
    public static final int KEYBOARD_KEYCODE_SLASH = 0x000000bf;
    /**
     * Key code constant: '`' key.
     */
    public static final int KEYBOARD_KEYCODE_GRAV = 0x000000c0;
    /**
     * Key code constant: '[' key.
     */
    public static final int KEYBOARD_KEYCODE_LEFT_BRACKET = 0x000000db;
    /**
     * Key code constant: '\' key.
     */
    public static final int KEYBOARD_KEYCODE_BACKSLASH = 0x000000dc;
    /**
     * Key code constant: ']' key.
     */
    public static final int KEYBOARD_KEYCODE_RIGHT_BRACKET = 0x000000dd;
    /**
     * Key code constant: ''' key.
     */
    public static final int KEYBOARD_KEYCODE_APOSTROPHE = 0x000000de;

    /**
     * Key code constant: F1 key.
     */
    public static final int KEYBOARD_KEYCODE_F1 = 0x00000070;
    /**
     * Key code constant: F2 key.
     */
    public static final int KEYBOARD_KEYCODE_F2 = 0x00000071;
    /**
     * Key code constant: F3 key.
     */
    public static final int KEYBOARD_KEYCODE_F3 = 0x00000072;
    /**
     * Key code constant: F4 key.
     */
    public static final int KEYBOARD_KEYCODE_F4 = 0x00000073;
    /**
     * Key code constant: F5 key.
     */
    public static final int KEYBOARD_KEYCODE_F5 = 0x00000074;
    /**
     * Key code constant: F6 key.
     */
    public static final int KEYBOARD_KEYCODE_F6 = 0x00000075;
    /**
     * Key code constant: F7 key.
     */
    public static final int KEYBOARD_KEYCODE_F7 = 0x00000076;
    /**
     * Key code constant: F8 key.
     */
    public static final int KEYBOARD_KEYCODE_F8 = 0x00000077;
    /**
     * Key code constant: F9 key.
     */
    public static final int KEYBOARD_KEYCODE_F9 = 0x00000078;
    /**
     * Key code constant: F10 key.
     */
    public static final int KEYBOARD_KEYCODE_F10 = 0x00000079;
    /**
     * Key code constant: F11 key.
     */
    public static final int KEYBOARD_KEYCODE_F11 = 0x0000007a;
    /**
     * Key code constant: F12 key.
     */
    public static final int KEYBOARD_KEYCODE_F12 = 0x0000007b;

    /**
     *
     * Key code constant: numpad keys.
     */
    public static final int KEYBOARD_KEYCODE_NUM_PAD_0 = 0x00000060;
    /**
     * The numpad codes run on from NUM_PAD_0 (0x60), so NUM_PAD_n = 0x60 + n, e.g. NUM_PAD_7 =
     * 0x67. The operator keys 0x6a..0x6f are not in the order their names are listed.
     */
    public static final int KEYBOARD_KEYCODE_NUM_PAD_1 = 0x00000061;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_2 = 0x00000062;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_3 = 0x00000063;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_4 = 0x00000064;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_5 = 0x00000065;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_6 = 0x00000066;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_7 = 0x00000067;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_8 = 0x00000068;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_9 = 0x00000069;
    /**
     * The numpad dot (0x6e) is a separate code from the main-row DOT (0xbe), so the host can tell
     * the two apart.
     */
    public static final int KEYBOARD_KEYCODE_NUM_PAD_DOT = 0x0000006e;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_ADD = 0x0000006b;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_DIVIDE = 0x0000006f;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_MULTIPLY = 0x0000006a;
    /**
     * The numpad Enter (0x6c) is not the main ENTER (0x0d), so code that checks for ENTER will not
     * match this key.
     */
    public static final int KEYBOARD_KEYCODE_NUM_PAD_ENTER = 0x0000006c;
    public static final int KEYBOARD_KEYCODE_NUM_PAD_SUBTRACT = 0x0000006d;
    /**
     * Key code constant: NumberLock (NumLock) key.
     */
    public static final int KEYBOARD_KEYCODE_NUM_LOCK = 0x00000090;

    /**
     * Key code constant: Del (Delete) key.
     */
    public static final int KEYBOARD_KEYCODE_DEL = 0x0000002e;
    /**
     * Key code constant: Backspace (BackSpace) key.
     */
    public static final int KEYBOARD_KEYCODE_BACKSPACE = 0x00000008;
    /**
     * Key code constant: Tab  key.
     */
    public static final int KEYBOARD_KEYCODE_TAB = 0x00000009;
    /**
     * Key code constant: CapsLock  key.
     */
    public static final int KEYBOARD_KEYCODE_CAPS_LOCK = 0x00000014;
    /**
     * Key code constant: Shift key.
     */
    public static final int KEYBOARD_KEYCODE_SHIFT = 0x00000010;
    /**
     * Key code constant: Ctrl key.
     */
    public static final int KEYBOARD_KEYCODE_CTRL = 0x00000011;
    /**
     * Key code constant: Alt key.
     */
    public static final int KEYBOARD_KEYCODE_ALT = 0x00000012;
    /**
     * Key code constant: Enter key.
     */
    public static final int KEYBOARD_KEYCODE_ENTER = 0x0000000d;
    /**
     * Key code constant: Insert key.
     */
    public static final int KEYBOARD_KEYCODE_INSERT = 0x0000002d;
    /**
     * Key code constant: PageDown key.
     */
    public static final int KEYBOARD_KEYCODE_PAGE_DOWN = 0x00000022;
    /**
     * Key code constant: PageUp key.
     */
    public static final int KEYBOARD_KEYCODE_PAGE_UP = 0x00000021;
    /**
     * Key code constant: End key.
     */
    public static final int KEYBOARD_KEYCODE_END = 0x00000023;
    /**
     * Key code constant: Home key.
     */
    public static final int KEYBOARD_KEYCODE_HOME = 0x00000024;
    /**
     * Key code constant: Escape key.
     */
    public static final int KEYBOARD_KEYCODE_ESCAPE = 0x0000001b;
    /**
     * Key code constant: Space key.
     */
    public static final int KEYBOARD_KEYCODE_SPACE = 0x00000020;

    /**
     * Key code constant: Left arrow key.
     */
    public static final int KEYBOARD_KEYCODE_DPAD_LEFT = 0x00000025;
    /**
     * Key code constant: Right arrow key.
     */
    public static final int KEYBOARD_KEYCODE_DPAD_RIGHT = 0x00000027;
    /**
     * Key code constant: Up arrow key.
     */
    public static final int KEYBOARD_KEYCODE_DPAD_UP = 0x00000026;
    /**
     * Key code constant: Down arrow key.
     */
    public static final int KEYBOARD_KEYCODE_DPAD_DOWN = 0x00000028;
}
