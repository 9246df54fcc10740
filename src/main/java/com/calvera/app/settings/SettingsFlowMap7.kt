/*
 * Maps a stream of Preferences to Resource<Configuration> values by wrapping whichever collector
 * subscribes.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsFlowMap7(
    private val upstream: Flow<@ParameterName(name = "it") Preferences>,
) : Flow<@ParameterName(name = "it") Resource<Configuration>> {
    public override suspend fun collect(collector: FlowCollector<Resource<Configuration>>) {
        // Nothing is read until collect runs, and each Preferences value is passed through
        // SettingsFlowMap7Collector for conversion.
        upstream.collect(SettingsFlowMap7Collector(collector))
    }
}
