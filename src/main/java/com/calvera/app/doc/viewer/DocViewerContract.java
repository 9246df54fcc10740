package com.calvera.app.doc.viewer;

import events.ClearListener;

import androidx.lifecycle.A_2;

import com.calvera.app.daos.ContentsItemDao;
import com.calvera.app.daos.DocInfoDao;
import com.calvera.onlinex.model.TextUnit;

/**
 * Operations the document viewer screen exposes: show progress, title, document info, errors and
 * messages, and apply night mode and text size.
 */
public interface DocViewerContract {

   void refreshDocument();

   A_2 getDocInfoLiveData();

   void updateDocInfo(DocInfoDao docInfo);

   void restoreState();

   void showProgress();

   void hideProgress();

   void showTitle(String title);

   void showDocInfo(DocInfoDao docInfo);

   void showContentsItem(ContentsItemDao item);

   void showError(TextUnit error);

   void showMessage(ClearListener listener, boolean enabled);

   void showUrl(String url);

   void clearSearch();

   void setNightMode(boolean enabled);

   void setTextSize(float size);
}
