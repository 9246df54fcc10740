/*
 * Public enum of four constants; it defines no behavior itself.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync;

public enum Section {
    BOOKMARKS, FOLDERS, CONTROL, ALL
}
