package com.calvera.app.initializer;

import com.calvera.app.core.AppConfig;

import app.profiling.b_2;

public abstract class ProfilerInitializerInjections {
    /**
     * Writes the customization field, whatever the method name says.
     */
    public static void setCore(ProfilerInitializer instance, AppConfig value) {
        instance.customization = value;
    }

    public static void setProfiler(ProfilerInitializer instance, b_2 value) {
        instance.profiler = value;
    }
}
