/*
 * The contract that MainActivityBase casts its generated component to, in order to inject a
 * MainActivity.
 */
package com.calvera.app.main;

public interface MainActivityInjector {
    void inject(final MainActivity self);
}
