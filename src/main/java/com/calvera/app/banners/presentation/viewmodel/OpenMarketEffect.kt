package com.calvera.app.banners.presentation.viewmodel

/**
 * Открытие страницы приложения в магазине (оценка)
 */
data object OpenMarketEffect : BannerExternalAction("rate")
