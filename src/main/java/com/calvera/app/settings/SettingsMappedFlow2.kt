/*
 * Exposes the stored only-Wi-Fi flag as a Boolean flow; SettingsMappedFlow2Collector handles each
 * Preferences emission, updating download constraints on the update service before forwarding the
 * flag.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow2(
    private val upstream: Flow<Preferences>,
    private val settings: Settings
) : Flow<Boolean> {

    /**
     * Mapped collector
     *
     * Pulled boolean value from Preferences
     *
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            SettingsMappedFlow2Collector(
                settings = settings,
                collector = collector
            )
        )
    }
}
