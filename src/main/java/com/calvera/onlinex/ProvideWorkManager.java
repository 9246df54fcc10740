/*
 * Returns the androidx WorkManager that module.provideWorkManager supplies for the Context,
 * throwing NullPointerException if the module returns null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import android.content.Context;

import androidx.work.WorkManager;

import dagger.internal.Preconditions;

public abstract class ProvideWorkManager implements Factory {
    public static WorkManager provideWorkManager(OnlineModule module, Context context) {
        return (WorkManager) Preconditions.checkNotNullFromProvides(module.provideWorkManager(context));
    }
}
