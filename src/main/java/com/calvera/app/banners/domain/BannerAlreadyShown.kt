/*
 * Keeps an in-memory copy of the set of banner names that markShown has stored, fed by a state
 * flow from BannerCounters, and answers whether a banner was already shown. Until observe has
 * received its first emission, every query returns true.
 */
package com.calvera.app.banners.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class BannerAlreadyShown(private val counters: BannerCounters) {
    /**
     * Null until the first flow emission arrives.
     */
    private var shownList: Set<String>? = null

    // While the list is not loaded yet, every banner counts as already shown
    fun isAlreadyShown(name: String): Boolean {
        shownList?.let {
            if (!it.contains(name)) {
                return false
            }
        }
        return true
    }

    fun isShownListLoaded(): Boolean {
        return shownList != null
    }

    fun observe(scope: CoroutineScope, alreadyShownListUpdateCallback: (Set<String>) -> Unit) {
        counters.getNotShownFlow()
            .onEach {
                shownList = it
                alreadyShownListUpdateCallback(it)
            }
            .launchIn(scope)
    }
}
