package app.keyevent;

import android.view.KeyEvent;

import androidx.compose.ui.node.g_2;

public interface KeyInputNode extends g_2 {
    /**
     * Both hooks receive raw Android KeyEvent objects, not packed long keys.
     */
    boolean onKeyEvent(KeyEvent keyEvent);

    boolean onPreKeyEvent(KeyEvent keyEvent);
}
