/*
 * Maps each preferences snapshot to one font size by passing the stored value, or null when unset,
 * through settings.coerceFontSizeOf.
 */
package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class FontSizeCollector(
    private val collector: FlowCollector<Int>,
    private val settings: Settings
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        collector.emit(settings.coerceFontSizeOf(value[Settings.fontSizeKey]))
    }
}
