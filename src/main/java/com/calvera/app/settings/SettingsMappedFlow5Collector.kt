/*
 * Forwards the hint-favorites flag from each Preferences snapshot downstream.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow5Collector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key reads as true until false is stored.
        val hint = value[Settings.hintFavoritesKey] ?: true

        collector.emit(hint)
    }
}
