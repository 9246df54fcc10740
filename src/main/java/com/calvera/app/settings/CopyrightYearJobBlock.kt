package com.calvera.app.settings

import com.calvera.app.core.HomePromoStore

internal suspend fun copyrightYearJobBlock(remoteConfig: HomePromoStore, settings: Settings) {
    val source = remoteConfig.stateFlow
    // Returns only when source completes or the calling coroutine is cancelled.
    CopyrightYearFlow(source).collect(
        copyrightYearCollector(settings)
    )
}
