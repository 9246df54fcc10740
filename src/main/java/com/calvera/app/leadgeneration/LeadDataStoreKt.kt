/*
 * Exposes a Preferences DataStore stored under the name leadGenSettings on any Context, through a
 * file-private delegate and a public getter. A corrupted file is replaced with empty preferences.
 */
package com.calvera.app.leadgeneration

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore

private val Context.leadDataStore by preferencesDataStore(
  name = "leadGenSettings",
  // A corrupted file is replaced with empty preferences.
  corruptionHandler = ReplaceFileCorruptionHandler(
    produceNewData = { emptyPreferences() }
  )
)

/**
 * Public getter for the file-private delegate, so code outside this file reaches the same
 * DataStore the delegate manages.
 */
val Context.leadDataStore2: DataStore<Preferences>
  get() = leadDataStore
