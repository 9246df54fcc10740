/*
 * Injects an InitActivity; HiltBaseActivity calls it once a context is available.
 */
package com.calvera.app.core;

public interface InitActivityInjector {
    void inject(InitActivity initActivity);
}
