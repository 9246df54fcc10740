/*
 * Feature switch; isEnabled has no condition and always returns true.
 */
package com.calvera.app.main.ui.screens.main;

public abstract class MainSyncFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
