/*
 * A static isEnabled with no input and no branch, so it always returns true.
 */
package com.calvera.app.main.ui.dialogs;

public abstract class DialogFlagAlpha {

public static boolean isEnabled() {
        return true;
    }
}
