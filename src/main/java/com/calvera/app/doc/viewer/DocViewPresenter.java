package com.calvera.app.doc.viewer;

import com.calvera.app.daos.DocZoneDao;

/**
 * Commands the document viewer accepts. loadZone takes a ZoneLoadingSpec that controls reloading
 * and the failure snackbar.
 */
public interface DocViewPresenter {

   void hideNavigation();

   void showNavigation();

   void showSearchBar();

   void loadZone(DocZoneDao zone, ReadingTarget target, ZoneLoadingSpec spec);

   /** The page's script has loaded the page (BodyOnLoad). */
   void onPageLoaded();

   /** The page's script is set up and takes requests. */
   void onViewInitialized();

   void onTap();

   void onUserScroll(boolean byUser);

   /** The view scrolled by distanceY pixels under the user's finger. */
   void onScroll(int distanceY);

   /** The view starts moving to another position. */
   void onNavigationStarted();

   /** The requested zone or position is on screen. */
   void onLoadingComplete();

   /** The paragraphs now on screen. */
   void setCurrentContentsItemFlag(MatchListHolder readingState);

   void onDocLink(String url);

   /** The "remark" item of the text selection menu was chosen. */
   void onBookmarkContextMenuSelected();
}
