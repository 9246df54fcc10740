/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.refine;

public abstract class RefineFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
