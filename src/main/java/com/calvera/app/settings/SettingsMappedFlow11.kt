/*
 * Emits the upstream install id; when it is null, SettingsMappedFlow11Collector first writes a
 * random UUID to the settings data store and emits that instead.
 */
package com.calvera.app.settings

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow11(
    private val upstream: Flow<String?>,
    private val settings: Settings
) : Flow<String?> {

    override suspend fun collect(collector: FlowCollector<String?>) {
        upstream.collect(
            SettingsMappedFlow11Collector(
                settings = settings,
                collector = collector
            )
        )
    }
}
