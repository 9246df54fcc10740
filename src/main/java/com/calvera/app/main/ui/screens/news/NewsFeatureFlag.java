/*
 * Feature switch with no state whose isEnabled always returns true.
 */
package com.calvera.app.main.ui.screens.news;

public abstract class NewsFeatureFlag {
    public static boolean isEnabled() {
        return true;
    }
}
