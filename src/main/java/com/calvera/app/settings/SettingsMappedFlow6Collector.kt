package com.calvera.app.settings

import androidx.datastore.preferences.core.Preferences
import java.time.LocalDate
import kotlinx.coroutines.flow.FlowCollector

class SettingsMappedFlow6Collector(
    private val collector: FlowCollector<Int>,
    private val settings: Settings
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        settings.authUserInfoConfigJob.start()

        // With no stored year, the current year from the system clock in the default time zone is
        // used.
        val copyrightYear = value[Settings.copyrightYearKey] ?: LocalDate.now().year

        collector.emit(copyrightYear)
    }
}
