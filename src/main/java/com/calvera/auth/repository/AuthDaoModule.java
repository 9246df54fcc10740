package com.calvera.auth.repository;

import t5.e_2;

/**
 * Provides the {@link AuthDao} taken from {@link AuthModule}.
 */
public abstract class AuthDaoModule implements e_2 {
    /**
     * The DAO comes from the given database and is not created here.
     */
    public static AuthDao provideAuthDao(AuthModule module, AuthDatabase database) {
        return (AuthDao) t5.d_2.c(module.provideAuthProcessDao(database));
    }
}
