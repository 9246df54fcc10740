/*
 * Holds one toggle whose isEnabled returns true on every call, with no state.
 */
package com.calvera.app.doc.viewer;

public abstract class FeatureToggles {

  public static boolean isEnabled() {
    return true;
  }
}
