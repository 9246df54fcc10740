package com.calvera.app.settings

import androidx.datastore.preferences.core.edit
import java.util.UUID
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow11Collector(
    private val collector: FlowCollector<String?>,
    private val settings: Settings
) : FlowCollector<String?> {

    /**
     * Generate, set and mapped collector
     *
     * Checks if the upstream installId value is null
     * if null -> generate and set installId
     *
     * Emit either existing value or generated installId
     *
     */
    override suspend fun emit(value: String?) {
        // A null value means no install id is stored yet, so a random UUID is generated.
        val next = if (value == null) {
            val installId = UUID.randomUUID().toString()
            // The id is stored before it is emitted, so downstream never sees an id that is not
            // yet saved.
            getSettingsDataStore2(settings.context).edit { it.installIdEdit(installId) }
            installId
        } else {
            value
        }

        collector.emit(next)
    }
}
