/*
 * Emits the whatsNewCommercialShownKey flag for each Preferences snapshot it receives.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsFlowMap9Collector(
    private val collector: FlowCollector<@ParameterName(name = "it") Boolean>,
) : FlowCollector<@ParameterName(name = "it") Preferences> {
    public override suspend fun emit(value: Preferences) {
        // A missing key yields false, so an empty store emits false.
        collector.emit(value[whatsNewCommercialShownKey()] ?: false)
    }
}
