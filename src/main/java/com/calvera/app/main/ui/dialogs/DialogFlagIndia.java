/*
 * isEnabled is static and unconditional: every call returns true.
 */
package com.calvera.app.main.ui.dialogs;

public abstract class DialogFlagIndia {

public static boolean isEnabled() {
        return true;
    }
}
