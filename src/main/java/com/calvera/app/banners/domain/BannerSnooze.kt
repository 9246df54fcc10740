/*
 * Keeps an in-memory map of snooze entries, built from the snoozed flow of BannerCounters, and
 * reports whether a banner is still inside its snooze window. Until observe has received the first
 * list, every banner counts as snoozed.
 */
package com.calvera.app.banners.domain

import java.util.Calendar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BannerSnooze(private val counters: BannerCounters) {
    private var snoozeList: HashMap<String, Pair<Long, Long>>? = null // [name] <snoozeTime> <lastTimeShown>

    fun snooze(bannerName: String, lastTimeShown: Long, snoozeTime: Long) {
        counters.snooze(bannerName, lastTimeShown, snoozeTime)
    }

    fun isSnoozed(bannerName: String): Boolean {
        snoozeList?.let { map ->
            if (map.containsKey(bannerName)) {
                map[bannerName]?.let {
                    val timeNow = Calendar.getInstance().timeInMillis
                    // The Pair holds snoozeTime and then lastTimeShown, so the window ends at
                    // their sum. For example, lastTimeShown 1000 and snoozeTime 500 keep the
                    // banner snoozed until 1500 ms.
                    val snoozeEndTime = it.first + it.second
                    if (snoozeEndTime > timeNow) {
                        return true
                    }
                }
            }
            // Banners without an entry, or with an expired window, are not snoozed.
            return false
        }
        return true
    }

    fun isSnoozeListLoaded(): Boolean {
        return snoozeList != null
    }

    fun observe(scope: CoroutineScope, snoozeListUpdateCallback: (HashMap<String, Pair<Long, Long>>) -> Unit) {
        counters.getSnoozedFlow()
            .onEach {
                val sn = HashMap<String, Pair<Long, Long>>()
                for (snooze in it) {
                    sn[snooze.name] = Pair(snooze.snoozeTime, snooze.lastTimeShown)
                }
                snoozeList = sn
                snoozeListUpdateCallback(sn)
            }
            .launchIn(scope)
    }
}
