/*
 * Static isAvailable here has no inputs and answers true every time.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync.bookmarks_and_docs;

public abstract class BookmarksAndDocsAvailability {
    public static boolean isAvailable() {
        return true;
    }
}
