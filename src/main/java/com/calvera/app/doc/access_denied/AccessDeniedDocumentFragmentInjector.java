/*
 * Declares the single method that injects members into AccessDeniedDocumentFragment.
 */
package com.calvera.app.doc.access_denied;

public interface AccessDeniedDocumentFragmentInjector {
  void inject(AccessDeniedDocumentFragment accessDeniedDocumentFragment);
}
