/*
 * Builds, once at class load, tables from single typed characters to keyboard key codes in
 * WindowsKeyEvent. NORMAL_MAPPINGS covers characters typed without Shift (digits, lowercase
 * letters, unshifted punctuation), SHIFT_MAPPINGS covers the characters the same keys give with
 * Shift, and MAPPING merges both. A caller gets a character's key code from MAPPING and asks
 * isShifted whether Shift must be held with it. The pairs follow a US-style layout: "@" is on the
 * 2 key and "\"" is on the apostrophe key.
 */
package com.tencent.tcr.sdk.hide;

import com.tencent.tcr.sdk.api.view.WindowsKeyEvent;

import java.util.HashMap;

public class KeyMapping {

    /**
     * Kept private; callers reach its contents only through MAPPING and isShifted.
     */
    private static final HashMap<String, Integer> SHIFT_MAPPINGS;
    public static final HashMap<String, Integer> NORMAL_MAPPINGS;
    /**
     * The union of both tables. The two key sets share no character, so the merge loses nothing:
     * 47 + 47 = 94 entries. Several characters share one code ("a" and "A" both give
     * KEYBOARD_KEYCODE_A), so a code cannot be turned back into a character.
     */
    public static final HashMap<String, Integer> MAPPING;

    static {
        // All three maps are created before any entry is added; a static final field must be
        // assigned exactly once in this initializer.
        MAPPING = new HashMap<>();
        NORMAL_MAPPINGS = new HashMap<>();
        SHIFT_MAPPINGS = new HashMap<>();

        // Keys are single-character strings. A lookup with a multi-character or unlisted string,
        // such as "ab" or space, returns null.
        NORMAL_MAPPINGS.put("0", WindowsKeyEvent.KEYBOARD_KEYCODE_0);
        NORMAL_MAPPINGS.put("1", WindowsKeyEvent.KEYBOARD_KEYCODE_1);
        NORMAL_MAPPINGS.put("2", WindowsKeyEvent.KEYBOARD_KEYCODE_2);
        NORMAL_MAPPINGS.put("3", WindowsKeyEvent.KEYBOARD_KEYCODE_3);
        NORMAL_MAPPINGS.put("4", WindowsKeyEvent.KEYBOARD_KEYCODE_4);
        NORMAL_MAPPINGS.put("5", WindowsKeyEvent.KEYBOARD_KEYCODE_5);
        NORMAL_MAPPINGS.put("6", WindowsKeyEvent.KEYBOARD_KEYCODE_6);
        NORMAL_MAPPINGS.put("7", WindowsKeyEvent.KEYBOARD_KEYCODE_7);
        NORMAL_MAPPINGS.put("8", WindowsKeyEvent.KEYBOARD_KEYCODE_8);
        NORMAL_MAPPINGS.put("9", WindowsKeyEvent.KEYBOARD_KEYCODE_9);

        // Lowercase letters map to the same codes as their uppercase forms in SHIFT_MAPPINGS; the
        // code names the physical key, not the letter's case.
        NORMAL_MAPPINGS.put("a", WindowsKeyEvent.KEYBOARD_KEYCODE_A);
        NORMAL_MAPPINGS.put("b", WindowsKeyEvent.KEYBOARD_KEYCODE_B);
        NORMAL_MAPPINGS.put("c", WindowsKeyEvent.KEYBOARD_KEYCODE_C);
        NORMAL_MAPPINGS.put("d", WindowsKeyEvent.KEYBOARD_KEYCODE_D);
        NORMAL_MAPPINGS.put("e", WindowsKeyEvent.KEYBOARD_KEYCODE_E);
        NORMAL_MAPPINGS.put("f", WindowsKeyEvent.KEYBOARD_KEYCODE_F);
        NORMAL_MAPPINGS.put("g", WindowsKeyEvent.KEYBOARD_KEYCODE_G);
        NORMAL_MAPPINGS.put("h", WindowsKeyEvent.KEYBOARD_KEYCODE_H);
        NORMAL_MAPPINGS.put("i", WindowsKeyEvent.KEYBOARD_KEYCODE_I);
        NORMAL_MAPPINGS.put("j", WindowsKeyEvent.KEYBOARD_KEYCODE_J);
        NORMAL_MAPPINGS.put("k", WindowsKeyEvent.KEYBOARD_KEYCODE_K);
        NORMAL_MAPPINGS.put("l", WindowsKeyEvent.KEYBOARD_KEYCODE_L);
        NORMAL_MAPPINGS.put("m", WindowsKeyEvent.KEYBOARD_KEYCODE_M);
        NORMAL_MAPPINGS.put("n", WindowsKeyEvent.KEYBOARD_KEYCODE_N);
        NORMAL_MAPPINGS.put("o", WindowsKeyEvent.KEYBOARD_KEYCODE_O);
        NORMAL_MAPPINGS.put("p", WindowsKeyEvent.KEYBOARD_KEYCODE_P);
        NORMAL_MAPPINGS.put("q", WindowsKeyEvent.KEYBOARD_KEYCODE_Q);
        NORMAL_MAPPINGS.put("r", WindowsKeyEvent.KEYBOARD_KEYCODE_R);
        NORMAL_MAPPINGS.put("s", WindowsKeyEvent.KEYBOARD_KEYCODE_S);
        NORMAL_MAPPINGS.put("t", WindowsKeyEvent.KEYBOARD_KEYCODE_T);
        NORMAL_MAPPINGS.put("u", WindowsKeyEvent.KEYBOARD_KEYCODE_U);
        NORMAL_MAPPINGS.put("v", WindowsKeyEvent.KEYBOARD_KEYCODE_V);
        NORMAL_MAPPINGS.put("w", WindowsKeyEvent.KEYBOARD_KEYCODE_W);
        NORMAL_MAPPINGS.put("x", WindowsKeyEvent.KEYBOARD_KEYCODE_X);
        NORMAL_MAPPINGS.put("y", WindowsKeyEvent.KEYBOARD_KEYCODE_Y);
        NORMAL_MAPPINGS.put("z", WindowsKeyEvent.KEYBOARD_KEYCODE_Z);

        // Each punctuation key maps to the code of the key that types it without Shift.
        NORMAL_MAPPINGS.put(";", WindowsKeyEvent.KEYBOARD_KEYCODE_SEMICOLON);
        NORMAL_MAPPINGS.put("=", WindowsKeyEvent.KEYBOARD_KEYCODE_EQUALS);
        NORMAL_MAPPINGS.put(",", WindowsKeyEvent.KEYBOARD_KEYCODE_COMMA);
        NORMAL_MAPPINGS.put("-", WindowsKeyEvent.KEYBOARD_KEYCODE_MINUS);
        NORMAL_MAPPINGS.put(".", WindowsKeyEvent.KEYBOARD_KEYCODE_DOT);
        NORMAL_MAPPINGS.put("/", WindowsKeyEvent.KEYBOARD_KEYCODE_SLASH);
        NORMAL_MAPPINGS.put("`", WindowsKeyEvent.KEYBOARD_KEYCODE_GRAV);
        NORMAL_MAPPINGS.put("[", WindowsKeyEvent.KEYBOARD_KEYCODE_LEFT_BRACKET);
        // The Java literal "\\" is a single backslash, so this key is still one character long.
        NORMAL_MAPPINGS.put("\\", WindowsKeyEvent.KEYBOARD_KEYCODE_BACKSLASH);
        NORMAL_MAPPINGS.put("]", WindowsKeyEvent.KEYBOARD_KEYCODE_RIGHT_BRACKET);
        NORMAL_MAPPINGS.put("'", WindowsKeyEvent.KEYBOARD_KEYCODE_APOSTROPHE);

        // Shift plus a digit key: ")" is Shift+0, "!" is Shift+1, through "(" for Shift+9. Each
        // maps to that digit's code.
        SHIFT_MAPPINGS.put(")", WindowsKeyEvent.KEYBOARD_KEYCODE_0);
        SHIFT_MAPPINGS.put("!", WindowsKeyEvent.KEYBOARD_KEYCODE_1);
        SHIFT_MAPPINGS.put("@", WindowsKeyEvent.KEYBOARD_KEYCODE_2);
        SHIFT_MAPPINGS.put("#", WindowsKeyEvent.KEYBOARD_KEYCODE_3);
        SHIFT_MAPPINGS.put("$", WindowsKeyEvent.KEYBOARD_KEYCODE_4);
        SHIFT_MAPPINGS.put("%", WindowsKeyEvent.KEYBOARD_KEYCODE_5);
        SHIFT_MAPPINGS.put("^", WindowsKeyEvent.KEYBOARD_KEYCODE_6);
        SHIFT_MAPPINGS.put("&", WindowsKeyEvent.KEYBOARD_KEYCODE_7);
        SHIFT_MAPPINGS.put("*", WindowsKeyEvent.KEYBOARD_KEYCODE_8);
        SHIFT_MAPPINGS.put("(", WindowsKeyEvent.KEYBOARD_KEYCODE_9);

        // Uppercase letters are typed as Shift plus the letter key.
        SHIFT_MAPPINGS.put("A", WindowsKeyEvent.KEYBOARD_KEYCODE_A);
        SHIFT_MAPPINGS.put("B", WindowsKeyEvent.KEYBOARD_KEYCODE_B);
        SHIFT_MAPPINGS.put("C", WindowsKeyEvent.KEYBOARD_KEYCODE_C);
        SHIFT_MAPPINGS.put("D", WindowsKeyEvent.KEYBOARD_KEYCODE_D);
        SHIFT_MAPPINGS.put("E", WindowsKeyEvent.KEYBOARD_KEYCODE_E);
        SHIFT_MAPPINGS.put("F", WindowsKeyEvent.KEYBOARD_KEYCODE_F);
        SHIFT_MAPPINGS.put("G", WindowsKeyEvent.KEYBOARD_KEYCODE_G);
        SHIFT_MAPPINGS.put("H", WindowsKeyEvent.KEYBOARD_KEYCODE_H);
        SHIFT_MAPPINGS.put("I", WindowsKeyEvent.KEYBOARD_KEYCODE_I);
        SHIFT_MAPPINGS.put("J", WindowsKeyEvent.KEYBOARD_KEYCODE_J);
        SHIFT_MAPPINGS.put("K", WindowsKeyEvent.KEYBOARD_KEYCODE_K);
        SHIFT_MAPPINGS.put("L", WindowsKeyEvent.KEYBOARD_KEYCODE_L);
        SHIFT_MAPPINGS.put("M", WindowsKeyEvent.KEYBOARD_KEYCODE_M);
        SHIFT_MAPPINGS.put("N", WindowsKeyEvent.KEYBOARD_KEYCODE_N);
        SHIFT_MAPPINGS.put("O", WindowsKeyEvent.KEYBOARD_KEYCODE_O);
        SHIFT_MAPPINGS.put("P", WindowsKeyEvent.KEYBOARD_KEYCODE_P);
        SHIFT_MAPPINGS.put("Q", WindowsKeyEvent.KEYBOARD_KEYCODE_Q);
        SHIFT_MAPPINGS.put("R", WindowsKeyEvent.KEYBOARD_KEYCODE_R);
        SHIFT_MAPPINGS.put("S", WindowsKeyEvent.KEYBOARD_KEYCODE_S);
        SHIFT_MAPPINGS.put("T", WindowsKeyEvent.KEYBOARD_KEYCODE_T);
        SHIFT_MAPPINGS.put("U", WindowsKeyEvent.KEYBOARD_KEYCODE_U);
        SHIFT_MAPPINGS.put("V", WindowsKeyEvent.KEYBOARD_KEYCODE_V);
        SHIFT_MAPPINGS.put("W", WindowsKeyEvent.KEYBOARD_KEYCODE_W);
        SHIFT_MAPPINGS.put("X", WindowsKeyEvent.KEYBOARD_KEYCODE_X);
        SHIFT_MAPPINGS.put("Y", WindowsKeyEvent.KEYBOARD_KEYCODE_Y);
        SHIFT_MAPPINGS.put("Z", WindowsKeyEvent.KEYBOARD_KEYCODE_Z);

        // Each entry pairs with the unshifted one on the same key above: ":" with ";", "+" with
        // "=", "~" with "`", and so on through "\"" with "'".
        SHIFT_MAPPINGS.put(":", WindowsKeyEvent.KEYBOARD_KEYCODE_SEMICOLON);
        SHIFT_MAPPINGS.put("+", WindowsKeyEvent.KEYBOARD_KEYCODE_EQUALS);
        SHIFT_MAPPINGS.put("<", WindowsKeyEvent.KEYBOARD_KEYCODE_COMMA);
        SHIFT_MAPPINGS.put("_", WindowsKeyEvent.KEYBOARD_KEYCODE_MINUS);
        SHIFT_MAPPINGS.put(">", WindowsKeyEvent.KEYBOARD_KEYCODE_DOT);
        SHIFT_MAPPINGS.put("?", WindowsKeyEvent.KEYBOARD_KEYCODE_SLASH);
        SHIFT_MAPPINGS.put("~", WindowsKeyEvent.KEYBOARD_KEYCODE_GRAV);
        SHIFT_MAPPINGS.put("{", WindowsKeyEvent.KEYBOARD_KEYCODE_LEFT_BRACKET);
        SHIFT_MAPPINGS.put("|", WindowsKeyEvent.KEYBOARD_KEYCODE_BACKSLASH);
        SHIFT_MAPPINGS.put("}", WindowsKeyEvent.KEYBOARD_KEYCODE_RIGHT_BRACKET);
        SHIFT_MAPPINGS.put("\"", WindowsKeyEvent.KEYBOARD_KEYCODE_APOSTROPHE);

        // The order of the two putAll calls does not matter, because no key appears in both
        // tables.
        MAPPING.putAll(NORMAL_MAPPINGS);
        MAPPING.putAll(SHIFT_MAPPINGS);
    }

    /**
     * True only for the 47 characters in SHIFT_MAPPINGS. Unshifted characters, unlisted strings,
     * multi-character strings and null all give false, because HashMap accepts a null lookup key.
     * Example: for "A", MAPPING gives KEYBOARD_KEYCODE_A and isShifted is true; for "a", the code
     * is the same and isShifted is false.
     */
    public static boolean isShifted(String key) {
        return SHIFT_MAPPINGS.containsKey(key);
    }


}
