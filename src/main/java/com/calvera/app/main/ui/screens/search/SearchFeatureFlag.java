/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.search;

public abstract class SearchFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
