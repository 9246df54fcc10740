/*
 * Returns the ReviewList that module.provideCatalogDefaults makes for the given Optional, throwing
 * NullPointerException if the module gives null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.search.ReviewList;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideWService implements Factory {
    public static ReviewList provideWService(OnlineModule module, Optional content) {
        return (ReviewList) Preconditions.checkNotNullFromProvides(module.provideCatalogDefaults(content));
    }
}
