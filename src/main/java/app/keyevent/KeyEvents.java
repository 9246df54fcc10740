/*
 * Converts Android KeyEvent data into the app's key values. The key comes from KeyCodeConverter's
 * packed key code, and the event action is mapped to a KeyEventType value. The Unicode character
 * and the Alt, Ctrl and Shift states are read straight from the event.
 */
package app.keyevent;

import android.view.KeyEvent;

public abstract class KeyEvents {
    public static final long keyEventToKey(KeyEvent keyEvent) {
        return KeyCodeConverter.keyCodeToKey(keyEvent.getKeyCode());
    }

    public static final int getKeyEventType(KeyEvent keyEvent) {
        int action = keyEvent.getAction();
        // Action 0 is KeyEvent.ACTION_DOWN and 1 is ACTION_UP; any other action, such as
        // ACTION_MULTIPLE, maps to the unknown type.
        if (action == 0) {
            return KeyEventType.Companion.getKeyDown();
        }
        return action != 1 ? KeyEventType.Companion.getUnknown() : KeyEventType.Companion.getKeyUp();
    }

    public static final int unicodeChar(KeyEvent keyEvent) {
        return keyEvent.getUnicodeChar();
    }

    public static final boolean isAltPressed(KeyEvent keyEvent) {
        return keyEvent.isAltPressed();
    }

    public static final boolean isCtrlPressed(KeyEvent keyEvent) {
        return keyEvent.isCtrlPressed();
    }

    public static final boolean isShiftPressed(KeyEvent keyEvent) {
        return keyEvent.isShiftPressed();
    }
}
