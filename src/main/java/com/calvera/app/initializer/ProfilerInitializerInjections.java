/*
 * Two static setters fill ProfilerInitializer fields for an injector: setCore writes an AppConfig
 * into customization, and setProfiler writes the Profiler into profiler.
 */
package com.calvera.app.initializer;

import com.calvera.app.core.AppConfig;

import app.profiling.Profiler;

public abstract class ProfilerInitializerInjections {
    public static void setCore(ProfilerInitializer instance, AppConfig value) {
        instance.customization = value;
    }

    public static void setProfiler(ProfilerInitializer instance, Profiler value) {
        instance.profiler = value;
    }
}
