/*
 * Lets the component inject a DocViewerActivity; DocViewerActivityBase casts its component to
 * this.
 */
package com.calvera.app.doc.viewer;

public interface DocViewerActivityInjector  {
  void inject(DocViewerActivity uncheckedTypedActivity);
}
