/*
 * Abstract holder of one static method that always returns true.
 */
package com.calvera.app.main.ui.screens.fav.docs.offline.storage;

public abstract class OfflineStorageAvailability {
    public static boolean isAvailable() {
        return true;
    }
}
