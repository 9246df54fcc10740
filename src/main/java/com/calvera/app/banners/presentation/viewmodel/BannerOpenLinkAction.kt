package com.calvera.app.banners.presentation.viewmodel

/**
 * Открытие ссылки
 *
 * @param url ссылка, которую нужно открыть
 */
data class BannerOpenLinkAction(val url: String) : BannerExternalAction("link")
