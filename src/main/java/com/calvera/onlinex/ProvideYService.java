/*
 * Dagger provision helper returning the FavoriteIds that module.provideListcutsDefaults makes from
 * the Optional; a null result throws NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.search.FavoriteIds;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideYService implements Factory {
    public static FavoriteIds provideYService(OnlineModule module,
                                      Optional content) {
        return (FavoriteIds) Preconditions.checkNotNullFromProvides(module.provideListcutsDefaults(content));
    }
}
