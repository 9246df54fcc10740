/*
 * Flips the onlyWifiKey flag inside a preferences edit.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.MutablePreferences

internal class SettingsToggleOnlyWifi : suspend (MutablePreferences) -> Unit {
    public override suspend operator fun invoke(preferences: MutablePreferences) {
        // An absent flag counts as false, so the first toggle stores true.
        preferences.set(onlyWifiKey(), !(preferences[onlyWifiKey()] ?: false))
    }
}
