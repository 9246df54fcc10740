/*
 * Returns the InfoList that module.provideSearchDefaults makes for the given Optional, failing
 * with NullPointerException if the module gives null.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.search.InfoList;

import java.util.Optional;

import dagger.internal.Preconditions;

public abstract class ProvideMService implements Factory {
    public static InfoList provideMService(OnlineModule module, Optional content) {
        return (InfoList) Preconditions.checkNotNullFromProvides(module.provideSearchDefaults(content));
    }
}
