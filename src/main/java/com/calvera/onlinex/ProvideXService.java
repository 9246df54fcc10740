/*
 * Dagger provision helper returning the FilterDefaults that module.provideFilterDefaults makes
 * from the Optional; a null result throws NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.search.FilterDefaults;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideXService implements Factory {
    public static FilterDefaults provideXService(OnlineModule module,
                                      Optional content) {
        return (FilterDefaults) Preconditions.checkNotNullFromProvides(module.provideFilterDefaults(content));
    }
}
