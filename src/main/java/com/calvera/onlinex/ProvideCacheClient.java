/*
 * Static Dagger provision helper returning the HistoryDao that module.provideHistoryRepository
 * builds from the DocumentLoader. A null result from the module fails with NullPointerException.
 */
package com.calvera.onlinex;

import dagger.internal.Factory;

import app.history.HistoryDao;

import com.calvera.app.retrofit.loader.DocumentLoader;

import dagger.internal.Preconditions;

public abstract class ProvideCacheClient implements Factory {
    public static HistoryDao provideCacheClient(OnlineModule module,
                                         DocumentLoader contentLoader) {
        return (HistoryDao) Preconditions.checkNotNullFromProvides(module.provideHistoryRepository(contentLoader));
    }
}
