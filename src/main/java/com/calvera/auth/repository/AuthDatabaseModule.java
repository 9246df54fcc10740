/*
 * Supplies the AuthDatabase by asking AuthModule to build it for the given context.
 */
package com.calvera.auth.repository;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the {@link AuthDatabase} taken from {@link AuthModule}.
 */
public abstract class AuthDatabaseModule implements Factory {
    /**
     * checkNotNullFromProvides throws if the module returns null, so callers never receive null.
     */
    public static AuthDatabase provideAuthDatabase(AuthModule module, Context context) {
        return (AuthDatabase) Preconditions.checkNotNullFromProvides(module.provideAuthDatabase(context));
    }
}
