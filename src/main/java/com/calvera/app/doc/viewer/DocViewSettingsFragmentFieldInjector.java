/*
 * Static setter that stores Settings directly into a DocViewSettingsFragment's package-visible
 * field, overwriting any earlier value.
 */
package com.calvera.app.doc.viewer;

import com.calvera.app.settings.Settings;

public abstract class DocViewSettingsFragmentFieldInjector  {
  public static void injectSettings(DocViewSettingsFragment instance, Settings settings) {
    instance.settings = settings;
  }
}
