package com.calvera.app.banners.presentation.viewmodel

/**
 * Whether a button click snoozes the banner, and for how long in milliseconds.
 */
data class SnoozeInfo(val enabled: Boolean, val timeMs: Long)
