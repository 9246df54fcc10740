package com.calvera.app.banners.presentation.viewmodel

/**
 * Внешнее действие
 *
 * @param type тип действия
 */
sealed class BannerExternalAction(type: String): BannerAction(type)
