/*
 * Defines one Preferences DataStore named "news" on Context. A corrupted file is reset to empty
 * preferences, and the migrations from Repository.getMigrations run before the first read.
 */
package com.calvera.news.repository

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

internal val Context.newsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "news",
    corruptionHandler = ReplaceFileCorruptionHandler {
        // Corruption discards every stored preference instead of making reads fail.
        emptyPreferences()
    },
    produceMigrations = { context ->
        Repository.getMigrations(context)
    }
)
