/*
 * Static setters that each assign one dependency to a package-visible DocumentViewFragment field,
 * overwriting the old value. Setter and field names do not always match: injectRepository fills
 * online, injectClipboardListener fills whenClipboardChanged and injectInternetListener fills
 * whenInternetAvailable.
 */
package com.calvera.app.doc.viewer;

import com.calvera.app.core.DialogManager;
import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.service.WhenClipboardChanged;
import com.calvera.app.service.WhenInternetAvailable;
import com.calvera.onlinex.repository.Repository;

public abstract class DocumentViewFragmentFieldInjector  {
  public static void injectContentLoader(DocumentViewFragment instance, DocumentLoader contentLoader) {
    instance.contentLoader = contentLoader;
  }

  public static void injectDialogController(DocumentViewFragment instance, DialogManager dialogManager) {
    instance.dialogController = dialogManager;
  }

  public static void injectDocViewerActionHandler(DocumentViewFragment instance,
      ViewerActionHandler actionHandler) {
    instance.docViewerActionHandler = actionHandler;
  }

  public static void injectRepository(DocumentViewFragment instance, Repository online) {
    instance.online = online;
  }

  public static void injectClipboardListener(DocumentViewFragment instance,
      WhenClipboardChanged clipboardListener) {
    instance.whenClipboardChanged = clipboardListener;
  }

  public static void injectInternetListener(DocumentViewFragment instance,
      WhenInternetAvailable internetListener) {
    instance.whenInternetAvailable = internetListener;
  }
}
