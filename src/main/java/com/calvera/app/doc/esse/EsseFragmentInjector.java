/*
 * Lets the component inject an EsseFragment; EsseFragmentBase casts its component to this.
 */
package com.calvera.app.doc.esse;

public interface EsseFragmentInjector  {
  void inject(EsseFragment uncheckedTypedFragment);
}
