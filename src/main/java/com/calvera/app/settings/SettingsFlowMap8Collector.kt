package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class SettingsFlowMap8Collector(
    private val collector: FlowCollector<@ParameterName(name = "it") String?>,
    private val settings: Settings,
    private val homePromoStore: HomePromoStore,
) : FlowCollector<@ParameterName(name = "it") Preferences> {
    /**
     * Each snapshot produces exactly one emission, and upstream waits until downstream has handled
     * it.
     */
    public override suspend fun emit(value: Preferences) {
        // Called for every snapshot before the value is emitted, not only the first.
        settings.copyrightYearJob().start()
        // Without a stored value, wait for the store's first state and use its value instead.
        collector.emit(value[authUserInfoConfigKey()] ?: homePromoStore.stateFlow().first().authUserInfoConfig)
    }
}
