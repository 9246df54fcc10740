package com.calvera.app.core;

import store.SettingsStore;

/**
 * Static setters with differing names: appConfig goes into the injector field and settingsStore
 * into hiltWorkerFactory.
 */
public abstract class CalveRaAppInjector {
    public static void injectAppConfig(CalveRaApp app, AppConfig appConfig) {
        app.injector = appConfig;
    }
    public static void injectSettingsStore(CalveRaApp app, SettingsStore settingsStore) {
        app.hiltWorkerFactory = settingsStore;
    }
}
