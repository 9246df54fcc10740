/*
 * Lets the component inject a DocViewSettingsFragment; DocViewSettingsFragmentBase casts to this.
 */
package com.calvera.app.doc.viewer;

public interface DocViewSettingsFragmentInjector  {
  void inject(DocViewSettingsFragment uncheckedTypedFragment);
}
