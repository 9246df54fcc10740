/*
 * Static setters that store an InitActivity's startup, repository and migration-state dependencies
 * into its fields; injectRepository fills online and injectStartupHelper fills session.
 */
package com.calvera.app.core;

import com.calvera.onlinex.repository.Repository;

public abstract class InitActivityFieldInjector {
    public static void injectAppStartup(InitActivity activity, AppStartup appStartup) {
        activity.appStartup = appStartup;
    }

    public static void injectRepository(InitActivity activity, Repository online) {
        activity.online = online;
    }

    public static void injectStartupHelper(InitActivity activity, MigrationState session) {
        activity.session = session;
    }
}
