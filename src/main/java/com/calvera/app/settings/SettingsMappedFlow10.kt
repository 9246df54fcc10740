/*
 * Turns a Preferences flow into a String flow by collecting upstream through a
 * SettingsMappedFlow10Collector that wraps the downstream collector.
 */
package com.calvera.app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow10(
    private val upstream: Flow<Preferences>
) : Flow<String> {

    /**
     * Mapped collector
     *
     */
    override suspend fun collect(collector: FlowCollector<String>) {
        // Each collect call starts its own upstream collection.
        upstream.collect(
            SettingsMappedFlow10Collector(
                collector = collector
            )
        )
    }
}
