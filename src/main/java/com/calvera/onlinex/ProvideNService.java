/*
 * Returns the ItemList that module.provideRubrDefaults makes for the given Optional, throwing
 * NullPointerException if the module gives null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.search.ItemList;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideNService implements Factory {
    public static ItemList provideNService(OnlineModule module, Optional content) {
        return (ItemList) Preconditions.checkNotNullFromProvides(module.provideRubrDefaults(content));
    }
}
