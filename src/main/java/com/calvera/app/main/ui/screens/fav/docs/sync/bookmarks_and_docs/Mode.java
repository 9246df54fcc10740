/*
 * Two-constant enum; unlike the bookmarks Mode, it declares no methods.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

public enum Mode {
    READ,
    EDIT
}
