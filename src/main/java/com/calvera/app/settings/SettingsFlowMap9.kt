/*
 * Exposes a Boolean flow over Preferences, delegating each snapshot to SettingsFlowMap9Collector.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsFlowMap9(
    private val upstream: Flow<@ParameterName(name = "it") Preferences>,
) : Flow<@ParameterName(name = "it") Boolean> {
    public override suspend fun collect(collector: FlowCollector<Boolean>) {
        // Upstream is collected only when a downstream collector subscribes.
        upstream.collect(SettingsFlowMap9Collector(collector))
    }
}
