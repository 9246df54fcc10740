/*
 * Ties a view model's sync to the screen lifecycle, starting it with the given duration and
 * section on resume and stopping it on pause or disposal.
 */
package com.calvera.app.main.ui.screens.fav.docs.sync

import androidx.compose.runtime.Composable
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.hilt.navigation.compose.hiltViewModel
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration

// Keeps the section synchronized while the lifecycle is resumed.
@Composable
fun KeepSynchronized(
    model: KeepSynchronizedViewModel = hiltViewModel(),
    duration: Duration = 10.toDuration(DurationUnit.SECONDS),
    section: Section = Section.ALL,
    enabled: Boolean = true,
) {
    // Changing any key disposes the running effect, calling stop, then reruns it, so new settings
    // take effect immediately.
    LifecycleResumeEffect(enabled, duration, section) {
        if (enabled) {
            model.start(duration, section)
        }

        // Stop runs even when enabled is false, so switching enabled off ends a sync started
        // earlier.
        onPauseOrDispose {
            model.stop()
        }
    }
}
