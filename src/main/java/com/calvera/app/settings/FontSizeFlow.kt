/*
 * Turns a preferences flow into a font size flow: each collect subscribes to the source and wraps
 * the downstream collector, so every snapshot yields one size.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class FontSizeFlow(
    private val source: Flow<Preferences>,
    private val settings: Settings
) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        source.collect(
            FontSizeCollector(
                collector,
                settings
            )
        )
    }
}
