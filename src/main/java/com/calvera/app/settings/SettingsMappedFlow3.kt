package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect call subscribes to upstream separately, and repeated equal values are not filtered
 * out.
 */
class SettingsMappedFlow3(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {

    /**
     * Mapped collector
     *
     * Pulled boolean value from preferences - get the latest commercial state
     * or default state (not commercial)
     *
     */
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(
            SettingsMappedFlow3Collector(
                collector = collector
            )
        )
    }
}
