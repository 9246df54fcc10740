/*
 * Public enum of three constants with no fields or methods.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

public enum Type {
    FOLDER,
    DOCUMENT,
    BOOKMARK
}
