/*
 * Reports add-to-favorites enablement; isEnabled always returns true, unconditionally.
 */
package com.calvera.app.doc.add_to_favorites;

public abstract class AddToFavoritesEnablement {
  public static boolean isEnabled() {
    return true;
  }
}
