/*
 * Emits the last favorites tab id from each Preferences snapshot.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow7Collector(
    private val collector: FlowCollector<String>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // An absent key becomes an empty string, so downstream never receives null.
        val id = value[Settings.favoriteLastTabKey] ?: ""

        collector.emit(id)
    }
}
