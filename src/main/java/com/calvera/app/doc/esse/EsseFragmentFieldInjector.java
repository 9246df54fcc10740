/*
 * Static setters that each store one dependency straight into a package-visible EsseFragment
 * field, replacing any value already there. The setter names need not match the field names.
 */
package com.calvera.app.doc.esse;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.service.WhenClipboardChanged;
import com.calvera.app.settings.Settings;

public abstract class EsseFragmentFieldInjector  {
  public static void injectContentLoader(EsseFragment instance, DocumentLoader contentLoader) {
    instance.contentLoader = contentLoader;
  }

  public static void injectSettings(EsseFragment instance, Settings settings) {
    instance.settings = settings;
  }

  public static void injectClipboardListener(EsseFragment instance, WhenClipboardChanged clipboardListener) {
    instance.whenClipboardChanged = clipboardListener;
  }
}
