package com.calvera.app.banners.presentation.viewmodel

/**
 * Внутреннее действие
 *
 * @param type тип действия
 */
sealed class BannerInternalAction(type: String) : BannerAction(type)
