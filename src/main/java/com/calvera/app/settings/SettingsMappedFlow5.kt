/*
 * Maps an upstream Preferences flow to the hint-favorites Boolean, handing each emission to
 * SettingsMappedFlow5Collector, which defaults to true.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow5(
    private val upstream: Flow<Preferences>
) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) {
        upstream.collect(SettingsMappedFlow5Collector(collector = collector))
    }
}
