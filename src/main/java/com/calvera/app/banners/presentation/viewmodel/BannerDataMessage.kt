/*
 * One banner screen; every content part and both buttons may be null.
 */
package com.calvera.app.banners.presentation.viewmodel

data class BannerDataMessage(
    val name: String,
    val messageId: String,
    val image: BannerImageData?,
    val title: BannerTitleData?,
    val subtitle: BannerSubtitleData?,
    val cancelButton: BannerFilledButtonData?,
    val applyButton: BannerFilledButtonData?,
)
