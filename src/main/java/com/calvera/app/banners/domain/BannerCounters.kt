/*
 * Tracks per-banner event counters against thresholds taken from the banner config, and passes
 * shown and snooze requests through to BannerSettingsStorage. The init block collects the
 * provider's banners eagerly on MainScope. Each non-null emission replaces counts with a map of
 * banner name to eventThreshold. flushCounters then raises each stored counter by one, up to its
 * threshold, for banners not yet marked shown, and saves the changed counters in one batch.
 */
package com.calvera.app.banners.domain

import android.util.Log
import com.calvera.app.banners.data.provider.BannerProvider
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn

class BannerCounters(
    private val settingsStorage: BannerSettingsStorage,
    private val provider: BannerProvider,
) {
    /**
     * Maps banner name to event threshold. It stays empty until the config flow first emits, so
     * flushCounters does nothing before then.
     */
    private var counts: HashMap<String, Int> = HashMap()

    init {
        // collect eagerly so the event thresholds follow the banner config
        provider.observeBanners().onEach {
            it?.let {
                val bannersMap = HashMap<String, Int>()
                for (key in it.banners.keys) {
                    bannersMap[key] = it.banners.getValue(key).eventThreshold
                }
                applyCounts(bannersMap)
            }
        }.shareIn(MainScope(), SharingStarted.Eagerly)
    }

    private fun applyCounts(counts: HashMap<String, Int>) {
        this.counts = counts
    }

    private fun recordNewEvents(eventsList: ArrayList<Pair<String, Int>>) {
        val countersList = ArrayList<BannerSettingsStorage.UpdatedCounter>()
        for (event in eventsList) {
            val counterId = event.first
            val counterNeeds = event.second
            val oldValue = settingsStorage.getCounterValue(counterId)
            var newValue = oldValue
            // Counters stop at the threshold. With eventThreshold 3, the stored value goes 0, 1,
            // 2, 3 across successive flushes and then stays at 3 without being written again.
            if (oldValue < counterNeeds) {
                newValue++
                countersList.add(BannerSettingsStorage.UpdatedCounter(counterId, newValue))
                Log.i("CPBanner", "new event: id=$counterId $newValue/$counterNeeds")
            }
        }
        if (countersList.isNotEmpty()) {
            settingsStorage.saveCounters(countersList)
        }
    }

    /**
     * markShown drops any snooze before adding the name, and addNotShown removes the snooze again,
     * so the entry is gone either way.
     */
    fun markShown(counterId: String) {
        settingsStorage.removeSnooze(counterId)
        settingsStorage.addNotShown(counterId)
    }

    fun snooze(name: String, lastTimeShown: Long, snoozeTime: Long) {
        settingsStorage.upsertSnooze(name, lastTimeShown, snoozeTime)
    }

    fun getNotShownFlow(): StateFlow<Set<String>> = settingsStorage.getNotShownFlow()

    fun getCounterValue(counterId: String): Int {
        return settingsStorage.getCounterValue(counterId)
    }

    fun getSnoozedFlow(): StateFlow<List<BannerSettingsStorage.SnoozedObject>> = settingsStorage.getSnoozedFlow()

    fun flushCounters() {
        if (counts.isEmpty()) {
            return
        }
        val eventsList = ArrayList<Pair<String, Int>>()
        for (key in counts.keys) {
            val counterTrigger = counts[key]!!
            //exclude event if banner was shown before
            if (!settingsStorage.isNotShown(counterId = key)) {
                val event = Pair(key, counterTrigger)
                eventsList.add(event)
            }
        }
        recordNewEvents(eventsList)
    }
}
