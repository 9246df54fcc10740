/*
 * Declares a preferences DataStore named "update" as a Context extension property; when its file
 * is corrupted, reads start from empty preferences instead of failing.
 */
package com.calvera.onlinex.service

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

val Context.updateDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "update",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)
