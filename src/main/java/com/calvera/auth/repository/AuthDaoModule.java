package com.calvera.auth.repository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Provides the {@link AuthDao} taken from {@link AuthModule}.
 */
public abstract class AuthDaoModule implements Factory {
    /**
     * The DAO comes from the given database and is not created here.
     */
    public static AuthDao provideAuthDao(AuthModule module, AuthDatabase database) {
        return (AuthDao) Preconditions.checkNotNullFromProvides(module.provideAuthProcessDao(database));
    }
}
