/*
 * Gives every Context access to one preferences DataStore named onlinex, whose file is replaced by
 * empty preferences when found corrupt.
 */
package com.calvera.onlinex.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

val Context.onlinexDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "onlinex",
    corruptionHandler = ReplaceFileCorruptionHandler(
        produceNewData = { emptyPreferences() }
    )
)
