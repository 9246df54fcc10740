package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collection subscribes to upstream and starts the auth user info job on every emission.
 */
class SettingsMappedFlow6(
    private val upstream: Flow<Preferences>,
    private val settings: Settings
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(
            SettingsMappedFlow6Collector(
                settings = settings,
                collector = collector
            )
        )
    }
}
