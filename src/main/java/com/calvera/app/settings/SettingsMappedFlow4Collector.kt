package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow4Collector(
    private val collector: FlowCollector<Boolean>
) : FlowCollector<Preferences> {

    /**
     * Mapped collector
     *
     * Pulled boolean value from preferences - get the latest welcome state
     *
     */
    override suspend fun emit(value: Preferences) {
        // Defaults to true while the welcome key has never been written.
        val welcome = value[Settings.welcomeKey] ?: true

        collector.emit(welcome)
    }
}
