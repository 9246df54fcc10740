/*
 * A Compose DelegatableNode with two boolean key-event handlers, onKeyEvent and onPreKeyEvent.
 */
package app.keyevent;

import android.view.KeyEvent;

import androidx.compose.ui.node.DelegatableNode;

public interface KeyInputNode extends DelegatableNode {
    boolean onKeyEvent(KeyEvent keyEvent);

    boolean onPreKeyEvent(KeyEvent keyEvent);
}
