/*
 * Three-state enum; isEditing is true for EDIT only, never otherwise.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks;

public enum Mode {
    READ,
    EDIT,
    UNAVAILABLE;

    public final boolean isEditing() {
        return this == EDIT;
    }
}
