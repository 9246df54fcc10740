/*
 * Lets the component inject a TableOfContentsFragment; TableOfContentsFragmentBase casts to this.
 */
package com.calvera.app.doc.toc;

public interface TableOfContentsFragmentInjector  {
  void inject(TableOfContentsFragment uncheckedTypedFragment);
}
