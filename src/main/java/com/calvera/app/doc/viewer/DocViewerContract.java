package com.calvera.app.doc.viewer;

import androidx.lifecycle.LiveData;

import com.calvera.app.daos.ContentsItemDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.onlinex.model.TextUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Operations the document viewer screen exposes to DocumentViewFragment: show progress, document
 * info, contents items, errors and messages, search outcomes and the bars over the text.
 */
public interface DocViewerContract {

   void refreshDocument();

   LiveData<DocInfoDao> getDocInfoLiveData();

   void updateDocInfo(DocInfoDao docInfo);

   void restoreState();

   void showProgress();

   void hideProgress();

   void showDocInfo(DocInfoDao docInfo);

   void showContentsItem(ContentsItemDao item);

   void showMessage(Function0<Unit> onRetry, boolean hideBottomBar);

   void clearSearch();

   /** The search found nothing; offer the corrected phrase to search the document for. */
   void suggestKeyphrase(String keyphrase);

   /** The search found nothing and no correction exists. */
   void showNothingFound(String keyphrase);

   /** The text the user selected, to add as a bookmark. */
   void showBookmarkMenu(TextUnit textUnit);

   /** A tap on the text: close what covers it, or bring the bars back. */
   void onCloseRequested();

   /** The user scrolls the text. */
   void onSearchFocusChanged(boolean key);

   void onAppBarScroll(float verticalOffset);
}
