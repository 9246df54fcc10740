/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.preferences;

public abstract class PreferencesFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
