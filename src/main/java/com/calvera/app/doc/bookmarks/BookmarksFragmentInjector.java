/*
 * Declares the single method that injects members into BookmarksFragment.
 */
package com.calvera.app.doc.bookmarks;

public interface BookmarksFragmentInjector {
  void inject(BookmarksFragment bookmarksFragment);
}
