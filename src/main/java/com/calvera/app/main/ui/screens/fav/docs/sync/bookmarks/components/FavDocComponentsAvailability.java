/*
 * Abstract class exposing a static isAvailable that always yields true.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks.components;

public abstract class FavDocComponentsAvailability {
    public static boolean isAvailable() {
        return true;
    }
}
