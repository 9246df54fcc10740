/*
 * Clears caches at startup and keeps update scheduling running while the app is in the foreground.
 * invoke deletes document and attachment caches, then launches a coroutine. Each time the process
 * reaches STARTED, that coroutine waits 5 to 10 seconds and runs scheduleUpdate. scheduleUpdate
 * watches UpdateService's last-update time and calls scheduleSmartUpdate once an hour has passed
 * since it.
 */
package com.calvera.onlinex.usecase

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.calvera.app.storage.AttachmentStorage
import com.calvera.app.storage.DocumentCacheStorage
import com.calvera.onlinex.service.UpdateService
import dagger.Lazy
import java.time.Duration
import java.time.LocalDateTime
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class UseCaseStartup(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val updateService: Lazy<UpdateService>,
) {

    private suspend fun scheduleUpdate() {

        with(updateService.get()) {
            updateDateTimeFlow
                .collectLatest { lastUpdateDateTime ->

                    val schedule = Duration.between(
                        lastUpdateDateTime ?: LocalDateTime.MIN,
                        LocalDateTime.now()
                    )

                    if (schedule.toHours() >= 1) {//todo сделать настройкой
                        scheduleSmartUpdate()
                    } else {

                        // Waits out the rest of the hour; for example, a last update 20 minutes
                        // ago gives a 40-minute delay. collectLatest cancels this wait if a newer
                        // update time arrives.
                        val scheduleTime = (Duration.ofHours(1).minus(schedule)).toMillis()

                        val delayedSchedule = scheduleTime.coerceAtLeast(0)

                        delay(delayedSchedule)

                        scheduleSmartUpdate()
                    }
                }
        }
    }

    operator fun invoke() {

        DocumentCacheStorage.deleteCacheTempAsync(context)

        AttachmentStorage.clearCache(context)

        val lifecycle = ProcessLifecycleOwner.get().lifecycle
        coroutineScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {

                // random start delay of 5 to 10 seconds
                delay((5000L..10000L).random(Random))

                scheduleUpdate()
            }
        }
    }
}
