/*
 * Feature switch; isEnabled has no condition and always returns true.
 */
package com.calvera.app.main.ui.screens.history;

public abstract class HistoryFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
