package com.calvera.app.banners.presentation.ui

import androidx.compose.runtime.m_2
import androidx.compose.ui.l_2

/**
 * By default no banner is flagged and the insert slot draws nothing.
 */
data class BannerScope(
    val hasBanner: Boolean = false,
    val insertBanner: Function3<l_2, m_2, Int, Unit> = BannerComposables.lambda1
)
