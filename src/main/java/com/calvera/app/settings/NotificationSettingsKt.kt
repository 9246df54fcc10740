/*
 * Declares a Preferences DataStore extension on Context named notificationSettings; the
 * preferencesDataStore delegate hands back the same store for every access in the process.
 */
package com.calvera.app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * If the file can't be parsed, the handler replaces it with empty preferences, so readers get
 * defaults instead of an exception.
 */
public val Context.notificationsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "notificationSettings",
    corruptionHandler = ReplaceFileCorruptionHandler<Preferences>(produceNewData = { emptyPreferences() }),
)
