/*
 * Pairs a banner action with the snooze settings applied on click.
 */
package com.calvera.app.banners.presentation.viewmodel

data class BannerButton(
    val action: BannerAction,
    val snoozeObj: SnoozeInfo,
)
