package com.calvera.app.banners.presentation.viewmodel

/**
 * Отображение следующего баннера
 *
 * @param nextMessageName имя следующего баннера
 */
data class BannerNextScreenAction(val nextMessageName: String) : BannerInternalAction("nextMessage")
