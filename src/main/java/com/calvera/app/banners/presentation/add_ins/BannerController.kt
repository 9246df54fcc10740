/*
 * Picks which configured banner, if any, the page named pageName displays, and publishes it as a
 * StateFlow. Construction subscribes to snooze changes, shown-list changes and the provider's
 * banner maps, and each event re-runs one selection pass over the latest map. The UI reads
 * getBannerFlow and answers through dismissBanner or snoozeBanner, which clear the banner
 * immediately.
 */
package com.calvera.app.banners.presentation.add_ins

import android.util.Log
import com.calvera.app.banners.data.models.BannerConfigModel
import com.calvera.app.banners.data.models.BannersMap
import com.calvera.app.banners.data.provider.BannerProvider
import com.calvera.app.banners.domain.BannerAlreadyShown
import com.calvera.app.banners.domain.BannerCounters
import com.calvera.app.banners.domain.BannerSnooze
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.shareIn
import java.util.Calendar

@Suppress("SameParameterValue")
class BannerController(
    private val counters: BannerCounters,
    private val provider: BannerProvider,
    private val snoozeObserver: BannerSnooze,
    private val shownListObserver: BannerAlreadyShown,
    private val scope: CoroutineScope,
    private val pageName: String
) {
    /**
     * Stays null until the provider's first emission, so earlier passes can only clear the banner.
     */
    private var bannersMap: BannersMap? = null
    /**
     * Null means no banner; StateFlow skips equal values, so reselecting the same package emits
     * nothing.
     */
    private val currentBanner: MutableStateFlow<BannerPackage?> = MutableStateFlow(null)

    data class BannerPackage(val name: String, val banner: BannerConfigModel)

    init {
        snoozeObserver.observe(scope) {
            onSnoozeChanged(it)
        }
        shownListObserver.observe(scope) {
            onShownListChanged(it)
        }
        // The shared flow is discarded; Eagerly starts collection at once, purely for the onEach
        // effects.
        provider.observeBanners().onEach {
            setBanners(it)
            reevaluate()
        }.shareIn(scope, SharingStarted.Eagerly)
    }

    private fun onSnoozeChanged(snoozes: java.util.HashMap<*, *>) {
        evaluateBanner()
    }

    private fun onShownListChanged(shown: Set<*>) {
        evaluateBanner()
    }

    private fun setBanners(map: BannersMap) {
        bannersMap = map
    }

    private fun reevaluate() {
        evaluateBanner()
    }

    private fun resetCounter(bannerName: String) = counters.markShown(bannerName)

    private fun showBanner(
        name: String,
        banner: BannerConfigModel?,
        message: String
    ) {
        if (banner == null) {
            currentBanner.value = null
            return
        }
        // Without a message under that key the state, including any displayed banner, stays
        // unchanged.
        if (banner.messages[message] != null) {
            currentBanner.value = BannerPackage(name, banner)
        }
    }

    // Shows the first banner that reached its threshold for this page and is neither shown nor snoozed;
    // otherwise hides the banner currently displayed.
    private fun evaluateBanner() {
        // Until both lists load, the pass changes nothing.
        if (!shownListObserver.isShownListLoaded() || !snoozeObserver.isSnoozeListLoaded()) {
            return
        }
        bannersMap?.let { map ->
            map.banners.keys.forEach { name ->
                val b: BannerConfigModel? = map.banners[name]
                // Inclusive threshold: counter 3 with eventThreshold 3 qualifies. Keys are tried
                // in map order and the first match ends the pass, even if showBanner then declines
                // it.
                if (b != null &&
                    counters.getCounterValue(name) >= b.eventThreshold &&
                    b.targetPages.contains(pageName) &&
                    !shownListObserver.isAlreadyShown(name) &&
                    !snoozeObserver.isSnoozed(name)
                ) {
                    showBanner(name, b, b.firstMessage)
                    return
                }
            }
        }
        if (currentBanner.value != null) {
            Log.i("CPBanner", "skip page id:${currentBanner.value?.name} targetPage: $pageName")
            showBanner("", null, "")
        }
    }

    fun getBannerFlow(): StateFlow<BannerPackage?> = currentBanner.asStateFlow()

    fun dismissBanner(bannerName: String) {
        currentBanner.value = null
        // The flow clears before markShown, so the UI hides the banner without waiting for a new
        // pass.
        resetCounter(bannerName)
    }

    fun snoozeBanner(bannerName: String, snoozeDuration: Long) {
        currentBanner.value = null
        // Snooze start is the current epoch time in milliseconds.
        snoozeObserver.snooze(bannerName, Calendar.getInstance().timeInMillis, snoozeDuration)
    }

    fun refresh() {
        evaluateBanner()
    }
}
