/*
 * Feature switch; isEnabled has no condition and always returns true.
 */
package com.calvera.app.main.ui.screens.query;

public abstract class QueryFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
