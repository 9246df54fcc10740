/*
 * Static check whose isAvailable returns true on every call, unconditionally.
 */
package com.calvera.app.main.ui.screens.download;

public abstract class DownloadAvailability {
    public static boolean isAvailable() {
        return true;
    }
}
