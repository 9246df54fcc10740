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

   void openDocument(String docId);

   void setFontScale(float scale);

   void setPageMode(boolean enabled);

   void refresh();

   void loadNext();

   void applyHitList(MatchListHolder hitList);

   void close();

   void loadZone(DocZoneDao zone, ReadingTarget target, ZoneLoadingSpec spec);
}
