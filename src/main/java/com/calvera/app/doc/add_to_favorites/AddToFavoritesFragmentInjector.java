/*
 * Declares the single method that injects members into AddToFavoritesFragment.
 */
package com.calvera.app.doc.add_to_favorites;

public interface AddToFavoritesFragmentInjector {
  void inject(AddToFavoritesFragment addToFavoritesFragment);
}
