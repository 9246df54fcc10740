/*
 * Declares the appSettings Preferences DataStore on Context, with migrations supplied by Settings
 * and recovery from an unreadable file.
 */
package com.calvera.app.settings

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * DataStore runs the migrations from Settings.createMigrations before the first read returns; a
 * corrupt file becomes empty preferences rather than a failed read.
 */
public val Context.settingsDataStore: DataStore<Preferences> by preferencesDataStore(
    name = "appSettings",
    corruptionHandler = ReplaceFileCorruptionHandler<Preferences>(produceNewData = { emptyPreferences() }),
    produceMigrations = { context: Context -> Settings.createMigrations(context) },
)
