/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.searchplus;

public abstract class SearchPlusFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
