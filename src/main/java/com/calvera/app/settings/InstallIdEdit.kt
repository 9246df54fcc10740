/*
 * Stores the given install id string, replacing any existing one.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

internal fun MutablePreferences.applyInstallId(uuid: String) {
    this[Settings.installIdKey] = uuid
}
