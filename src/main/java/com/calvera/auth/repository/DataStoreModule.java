package com.calvera.auth.repository;

import android.content.Context;

import androidx.datastore.core.g_2;

import t5.e_2;

/**
 * Provides the data store taken from {@link AuthModule}.
 */
public abstract class DataStoreModule implements e_2 {
    /**
     * AuthModule builds the store from the given context; this method only forwards it.
     */
    public static g_2 provideDataStore(AuthModule module, Context context) {
        return (g_2) t5.d_2.c(module.provideAuthDataStore(context));
    }
}
