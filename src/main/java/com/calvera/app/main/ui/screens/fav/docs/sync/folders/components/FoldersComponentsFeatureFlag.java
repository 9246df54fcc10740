/*
 * Feature switch with no state; isEnabled returns true on every call.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.folders.components;

public abstract class FoldersComponentsFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
