/*
 * Dagger provision helper that asks the module, through provideContentStorage, for an
 * AbstractDocStorage built from the DocumentLoader. A null from the module throws
 * NullPointerException instead of being injected.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import com.calvera.app.retrofit.loader.DocumentLoader;
import com.calvera.app.storage.AbstractDocStorage;

import dagger.internal.Preconditions;

public abstract class ProvideLoaderStorage implements Factory {
    public static AbstractDocStorage provideLoaderStorage(OnlineModule module,
                                                          DocumentLoader contentLoader) {
        return (AbstractDocStorage) Preconditions.checkNotNullFromProvides(module.provideContentStorage(contentLoader));
    }
}
