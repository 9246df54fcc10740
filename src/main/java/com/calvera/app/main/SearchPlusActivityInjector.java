/*
 * The contract that SearchPlusActivityBase casts its generated component to, in order to inject a
 * SearchPlusActivity.
 */
package com.calvera.app.main;

public interface SearchPlusActivityInjector {
    void inject(final SearchPlusActivity self);
}
