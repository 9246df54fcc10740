/*
 * Keeps the storage version code that DocumentLoader reports as progress in a private
 * "backuped_preferences" file. A value found under the same key in the default preferences is
 * moved there on read.
 */
package com.calvera.onlinex.internal

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.preference.PreferenceManager
import com.calvera.app.retrofit.loader.DocumentLoader

class StorageVersionStore(
    private val context: Context
): DocumentLoader.ProgressSource {
    /**
     * Both preference files open lazily, on first use.
     */
    private val defaultPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }
    private val backupPreferences: SharedPreferences by lazy {
        context.getSharedPreferences("backuped_preferences", Context.MODE_PRIVATE)
    }
    /**
     * The write goes to the backup file first and the old key is removed afterwards, so afterwards
     * the code lives only in the backup file.
     */
    override fun setProgress(value: Int) {
        backupPreferences.edit {
            putInt("storageVersionCode", value)
        }
        defaultPreferences.edit {
            remove("storageVersionCode")
        }
    }

    override fun getProgress(): Int {
        // Moves a version code still kept in the default preferences to the backed-up ones
        if (defaultPreferences.contains("storageVersionCode")) {
            setProgress(defaultPreferences.getInt("storageVersionCode", 0))
        }
        // Returns 0 if no code was ever stored.
        return backupPreferences.getInt("storageVersionCode", 0)
    }
}
