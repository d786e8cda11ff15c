package com.dorvivio.android.font.nat.script.fontkeyboard;

/**
 * Created by KeyboardActivityTwo; it holds nothing yet.
 */
public class KeyboardInfo {
}
