/*
 * Static setters, one per dependency, each writing straight into a package-visible
 * DocViewerActivity field and replacing any earlier value. Several target fields have names that
 * differ from their setters, such as injectRepository storing into online and
 * injectInternetListener storing into whenInternetAvailable.
 */
package com.calvera.app.doc.viewer;

import com.calvera.app.banners.domain.BannerCounters;
import com.calvera.app.core.DialogManager;
import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.service.WhenInternetAvailable;
import com.calvera.onlinex.repository.Repository;

public abstract class DocViewerActivityFieldInjector  {
  public static void injectContentLoader(DocViewerActivity instance, DocumentLoader contentLoader) {
    instance.contentLoader = contentLoader;
  }

  public static void injectBannerCounters(DocViewerActivity instance, BannerCounters counters) {
    instance.counters = counters;
  }

  public static void injectDialogController(DocViewerActivity instance, DialogManager dialogManager) {
    instance.dialogController = dialogManager;
  }

  public static void injectDocViewerActionHandler(DocViewerActivity instance, ViewerActionHandler actionHandler) {
    instance.docViewerActionHandler = actionHandler;
  }

  public static void injectRepository(DocViewerActivity instance, Repository online) {
    instance.online = online;
  }

  public static void injectInternetListener(DocViewerActivity instance, WhenInternetAvailable internetListener) {
    instance.whenInternetAvailable = internetListener;
  }
}
