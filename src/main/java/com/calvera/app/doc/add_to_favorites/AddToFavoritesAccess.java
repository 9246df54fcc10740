/*
 * Reports the add-to-favorites switch; isEnabled always returns true.
 */
package com.calvera.app.doc.add_to_favorites;

public abstract class AddToFavoritesAccess {
  public static boolean isEnabled() {
    return true;
  }
}
