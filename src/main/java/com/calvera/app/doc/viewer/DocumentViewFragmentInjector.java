/*
 * Lets the component inject a DocumentViewFragment; DocumentViewFragmentBase casts its component
 * to this.
 */
package com.calvera.app.doc.viewer;

public interface DocumentViewFragmentInjector  {
  void inject(DocumentViewFragment uncheckedTypedFragment);
}
