package com.calvera.auth.repository;

import android.content.Context;

import t5.e_2;

/**
 * Provides the {@link AuthDatabase} taken from {@link AuthModule}.
 */
public abstract class AuthDatabaseModule implements e_2 {
    /**
     * AuthModule builds the database from the given context; this only forwards it.
     */
    public static AuthDatabase provideAuthDatabase(AuthModule module, Context context) {
        return (AuthDatabase) t5.d_2.c(module.provideAuthDatabase(context));
    }
}
