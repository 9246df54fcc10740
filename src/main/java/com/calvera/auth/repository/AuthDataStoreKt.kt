package com.calvera.auth.repository

import android.content.Context
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

// A corrupted store is replaced with empty preferences.
val Context.authDataStore by preferencesDataStore(
    name = "auth",
    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
)
