/*
 * Injects an Optional into a ScopesDialogFragment by assigning it directly to the fragment's
 * listener field, without any check.
 */
package com.calvera.news.fragment;

import java.util.Optional;

public abstract class ScopesDialogFragmentInjector {
  public static void injectScopes(ScopesDialogFragment instance, Optional scopes) {
    instance.listener = scopes;
  }
}
