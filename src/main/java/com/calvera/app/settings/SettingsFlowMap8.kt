/*
 * Turns each Preferences snapshot into a nullable String by wrapping the subscriber in
 * SettingsFlowMap8Collector along with the settings and promo store.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import com.calvera.app.core.HomePromoStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class SettingsFlowMap8(
    private val upstream: Flow<@ParameterName(name = "it") Preferences>,
    private val settings: Settings,
    private val homePromoStore: HomePromoStore,
) : Flow<@ParameterName(name = "it") String?> {
    public override suspend fun collect(collector: FlowCollector<String?>) {
        // Both dependencies are passed along because the collector starts a settings job and falls
        // back to the store's first state for each value.
        upstream.collect(SettingsFlowMap8Collector(collector, settings, homePromoStore))
    }
}
