/*
 * Lets the component inject a QueryFragment; QueryFragmentBase casts its component to this.
 */
package com.calvera.app.doc.query;

public interface QueryFragmentInjector  {
  void inject(QueryFragment uncheckedTypedFragment);
}
