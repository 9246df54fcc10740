/*
 * Keeps one boolean flag in a preferences DataStore: the flow reads it as false until it has been
 * written, and the suspend setter writes it, so collectors of the flow receive each new value.
 */
package com.calvera.onlinex.api

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.map

private val Context.dataStore: DataStore<Preferences> by preferencesDataStore("bookmarks_upload_service")

class ApiBookmarksUploadService(private val context: Context) {
    // A missing key maps to false, so the flow emits false before the first write.
    val uploadStartedFlow = context.dataStore.data.map { preferences ->
        preferences[uploadStartedKey] ?: false
    }

    suspend fun setBookmarksUploadStarted(value: Boolean) {
        context.dataStore.edit { settings -> settings[uploadStartedKey] = value }
    }

    companion object {
        private val uploadStartedKey = booleanPreferencesKey("is_bookmarks_upload_started")
    }
}
