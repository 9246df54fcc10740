/*
 * Declares the single method that injects members into ChangesFragment.
 */
package com.calvera.app.doc.changes;

public interface ChangesFragmentInjector {
  void inject(ChangesFragment changesFragment);
}
