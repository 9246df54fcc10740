/*
 * Reports the bookmarks sheet switch; isEnabled always returns true.
 */
package com.calvera.app.doc.bookmarks.bookmarks_sheet;

public abstract class BookmarksSheetAvailability {
  public static boolean isEnabled() {
    return true;
  }
}
