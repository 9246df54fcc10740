/*
 * Reports add-to-favorites availability; isEnabled always returns true, unconditionally.
 */
package com.calvera.app.doc.add_to_favorites;

public abstract class AddToFavoritesAvailability {
  public static boolean isEnabled() {
    return true;
  }
}
