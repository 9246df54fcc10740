package com.calvera.app.main.ui.components

import com.google.android.play.core.appupdate.AppUpdateInfo
import java.time.LocalDate
import java.time.temporal.ChronoUnit

sealed class AppUpdatePolicy {
    abstract fun maybeStartUpdate(
        startUpdateFlowForResult: (Int) -> Unit,
        appUpdateInfo: AppUpdateInfo
    )

    // Starts a flexible update when one is available and is neither downloading nor downloaded,
    // and at least seven days lie between `latest` and `now`.
    data class WeeklyFlexible(private val latest: LocalDate?, private val now: LocalDate = LocalDate.now()) : AppUpdatePolicy() {
        override fun maybeStartUpdate(
            startUpdateFlowForResult: (Int) -> Unit,
            appUpdateInfo: AppUpdateInfo
        ) {
            // All four nested checks must hold before any update starts, and a null `latest` never
            // starts one.
            if (appUpdateInfo.updateAvailability() == 2
                && appUpdateInfo.isUpdateTypeAllowed(0)) {
                if (!listOf(11, 2).contains(appUpdateInfo.installStatus())) {
                    if (latest != null) {
                        // abs makes the order irrelevant: a gap of 7 days before or after `now`
                        // passes, 6 does not. `now` is fixed when the instance is built.
                        if (Math.abs(ChronoUnit.DAYS.between(latest, now)) >= 7L) {
                            startUpdateFlowForResult(0)
                        }
                    }
                }
            }
        }
    }
}
