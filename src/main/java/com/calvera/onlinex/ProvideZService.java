/*
 * Dagger provision helper returning the CodeSummaries that module.provideStorageDefaults makes
 * from the Optional; a null result throws NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.search.CodeSummaries;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideZService implements Factory {
    public static CodeSummaries provideZService(OnlineModule module,
                                      Optional content) {
        return (CodeSummaries) Preconditions.checkNotNullFromProvides(module.provideStorageDefaults(content));
    }
}
