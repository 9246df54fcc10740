package com.calvera.app.banners.presentation.add_ins

import kotlinx.coroutines.CoroutineScope

/**
 * Builds a [BannerController] working in [scope] for the given page name.
 */
interface BannerControllerFactory {
    fun create(scope: CoroutineScope, pageName: String): BannerController
}
