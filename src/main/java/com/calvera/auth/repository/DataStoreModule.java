/*
 * Supplies the DataStore by asking AuthModule to build the auth data store for the given context.
 */
package com.calvera.auth.repository;

import android.content.Context;

import androidx.datastore.core.DataStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the data store taken from {@link AuthModule}.
 */
public abstract class DataStoreModule implements Factory {
    /**
     * A null result from the module throws instead of being returned.
     */
    public static DataStore provideDataStore(AuthModule module, Context context) {
        return (DataStore) Preconditions.checkNotNullFromProvides(module.provideAuthDataStore(context));
    }
}
