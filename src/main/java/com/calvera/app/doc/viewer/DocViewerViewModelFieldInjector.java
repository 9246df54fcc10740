/*
 * Static setter that writes a DialogManager into a ViewerActionHandler's dialogController field,
 * replacing any earlier value.
 */
package com.calvera.app.doc.viewer;

import com.calvera.app.core.DialogManager;

public abstract class DocViewerViewModelFieldInjector  {
  public static void injectDialogController(ViewerActionHandler instance, DialogManager dialogManager) {
    instance.dialogController = dialogManager;
  }
}
