/*
 * Interface that HiltBaseFragment.injectOnce casts the generated component to, so it can inject
 * the fragment.
 */
package com.calvera.news.fragment;

public interface ScopesFragmentInjector {
  void injectFragment(ScopesDialogFragment unsafeFragment);
}
