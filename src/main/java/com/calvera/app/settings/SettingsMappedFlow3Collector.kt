package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow3Collector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    /**
     * Mapped collector
     *
     * Pulled boolean value from preferences - get the latest commercial state
     *
     */
    override suspend fun emit(value: Preferences) {
        // A missing key means not commercial; unchanged values are emitted again on every
        // preferences change.
        val isCommercial = value[Settings.commercialKey] ?: false

        collector.emit(isCommercial)
    }
}
