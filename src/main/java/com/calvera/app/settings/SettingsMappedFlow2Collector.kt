/*
 * Reads the only-Wi-Fi flag from each Preferences snapshot, pushes matching download constraints
 * to the update service, then emits the flag downstream.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import androidx.work.NetworkType
import com.calvera.onlinex.service.UpdateService
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow2Collector(
    private val collector: FlowCollector<Boolean>,
    private val settings: Settings
) : FlowCollector<Preferences> {

    /**
     * Mapped collector
     *
     * Pulled boolean value from Preferences and set download constraints to download service
     *
     */
    override suspend fun emit(value: Preferences) {
        // A missing key counts as false, so no network requirement is added.
        val onlyWifi = value[Settings.onlyWifiKey] ?: false

        // Constraints are set again on every emission, even when the flag is unchanged, and before
        // the flag is emitted.
        settings.updateService.get().setDownloadConstraints(
            when (onlyWifi) {
                true -> UpdateService.constraints()
                    .setRequiredNetworkType(NetworkType.UNMETERED)
                    .build()
                false -> UpdateService.constraints().build()
            }
        )

        collector.emit(onlyWifi)
    }
}
