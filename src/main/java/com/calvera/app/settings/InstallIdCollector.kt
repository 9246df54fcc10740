/*
 * Emits the install id from each preferences snapshot to the wrapped collector, or null when none
 * is stored.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class InstallIdCollector(
    private val collector: FlowCollector<String?>
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(value[Settings.installIdKey])
    }
}
