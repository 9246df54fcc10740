/*
 * Feature switch whose isEnabled check holds no state and always returns true.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.control;

public abstract class ControlFeatureFlag {

    public static boolean isEnabled() {
        return true;
    }
}
