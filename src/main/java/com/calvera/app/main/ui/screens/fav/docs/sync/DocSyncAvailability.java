/*
 * isAvailable is static and returns true regardless of any state.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync;

public abstract class DocSyncAvailability {
    public static boolean isAvailable() {
        return true;
    }
}
