/*
 * One mapped banner: its screens keyed by message id, plus the starting id.
 */
package com.calvera.app.banners.presentation.viewmodel

data class BannerData(
    val name: String,
    val messages: HashMap<String, BannerDataMessage>,
    val firstMessageId: String,
)
