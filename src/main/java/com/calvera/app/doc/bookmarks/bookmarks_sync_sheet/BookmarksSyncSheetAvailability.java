/*
 * Reports the bookmarks sync sheet switch; isEnabled always returns true.
 */
package com.calvera.app.doc.bookmarks.bookmarks_sync_sheet;

public abstract class BookmarksSyncSheetAvailability {

  public static boolean isEnabled() {
    return true;
  }
}
