/*
 * Supplies the auth Room database, its DAO and the preferences DataStore. The DAO comes from
 * whatever database is passed in, and each provideAuthDatabase call builds a new database
 * instance.
 */
package com.calvera.auth.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.room.Room

class AuthModule {
    fun provideAuthProcessDao(authDatabase: AuthDatabase): AuthDao =
        authDatabase.getAuthDao()

    fun provideAuthDatabase(context: Context): AuthDatabase =
        Room.databaseBuilder(context, AuthDatabase::class.java, "auth").build()

    fun provideAuthDataStore(context: Context): DataStore<Preferences> =
        context.authDataStore
}
