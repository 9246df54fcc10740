/*
 * Stores a Settings into CrashReportingInitializer.settings so an injector can fill that field.
 */
package com.calvera.app.initializer;

import com.calvera.app.settings.Settings;

public abstract class CrashReportingInitializerInjections {

    public static void setSettings(CrashReportingInitializer instance, Settings value) {
        instance.settings = value;
    }
}
