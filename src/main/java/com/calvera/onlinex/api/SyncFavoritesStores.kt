/*
 * Declares a per-Context Preferences DataStore in the file named syncFavorites; a corrupt file is
 * replaced with empty preferences instead of failing reads.
 */
package com.calvera.onlinex.api

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

val Context.syncFavoritesDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "syncFavorites",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = {
            emptyPreferences()
        },
    ),
)
