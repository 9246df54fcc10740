/*
 * The contract that SearchActivityBase casts its generated component to, in order to inject a
 * SearchActivity.
 */
package com.calvera.app.main;

public interface SearchActivityInjector {
    void inject(final SearchActivity self);
}
