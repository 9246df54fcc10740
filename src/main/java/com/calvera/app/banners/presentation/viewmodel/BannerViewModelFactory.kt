package com.calvera.app.banners.presentation.viewmodel

/**
 * Builds a [BannerViewModel] for the given target page.
 */
interface BannerViewModelFactory {
    fun create(targetPage: String): BannerViewModel
}
