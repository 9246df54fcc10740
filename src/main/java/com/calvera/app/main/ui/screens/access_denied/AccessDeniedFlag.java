/*
 * Static flag whose isEnabled has no condition and always returns true.
 */
package com.calvera.app.main.ui.screens.access_denied;

public abstract class AccessDeniedFlag {

public static boolean isEnabled() {
        return true;
    }
}
