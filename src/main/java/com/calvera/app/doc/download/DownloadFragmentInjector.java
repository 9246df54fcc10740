/*
 * Lets the fragment's component inject a DownloadFragment; DownloadFragmentBase casts its
 * component to this.
 */
package com.calvera.app.doc.download;

public interface DownloadFragmentInjector  {
  void inject(DownloadFragment uncheckedTypedFragment);
}
