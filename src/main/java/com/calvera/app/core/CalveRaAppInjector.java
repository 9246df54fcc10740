package com.calvera.app.core;

import androidx.hilt.work.HiltWorkerFactory;

/**
 * Static setters with differing names: appConfig goes into the injector field and the worker
 * factory into hiltWorkerFactory.
 */
public abstract class CalveRaAppInjector {
    public static void injectAppConfig(CalveRaApp app, AppConfig appConfig) {
        app.injector = appConfig;
    }
    public static void injectHiltWorkerFactory(CalveRaApp app, HiltWorkerFactory hiltWorkerFactory) {
        app.hiltWorkerFactory = hiltWorkerFactory;
    }
}
