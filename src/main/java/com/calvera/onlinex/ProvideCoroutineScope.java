/*
 * Fetches the module's CoroutineScope for Dagger; checkNotNullFromProvides turns a null from the
 * module into a NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import kotlinx.coroutines.CoroutineScope;

import dagger.internal.Preconditions;

public abstract class ProvideCoroutineScope implements Factory {
    public static CoroutineScope provideCoroutineScope(OnlineModule module) {
        return (CoroutineScope) Preconditions.checkNotNullFromProvides(module.provideCoroutineScope());
    }
}
