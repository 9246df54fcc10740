package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits one Boolean per upstream preferences emission; a missing welcome key gives true.
 */
class SettingsMappedFlow4(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Mapped collector
     *
     * Pulled boolean value from preferences - get the latest welcome state
     * or default state (true)
     *
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            SettingsMappedFlow4Collector(
                collector = collector
            )
        )
    }
}
