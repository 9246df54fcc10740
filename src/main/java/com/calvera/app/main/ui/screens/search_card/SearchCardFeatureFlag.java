/*
 * Feature switch; isEnabled has no condition and always returns true.
 */
package com.calvera.app.main.ui.screens.search_card;

public abstract class SearchCardFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
