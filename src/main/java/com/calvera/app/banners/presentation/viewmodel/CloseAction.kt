package com.calvera.app.banners.presentation.viewmodel

/**
 * Закрытие баннера
 */
class CloseAction : BannerInternalAction("close")
