/*
 * Injects the application; HiltBaseApplication calls it once from onCreate.
 */
package com.calvera.app.core;

public interface ApplicationInjector {
    void inject(CalveRaApp application);
}
