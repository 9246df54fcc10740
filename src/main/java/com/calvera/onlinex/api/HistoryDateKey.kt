package com.calvera.onlinex.api

import java.time.LocalDateTime

/**
 * The calendar day of a view, as GetHistory keys its views.
 */
internal fun LocalDateTime.key(): String? = toLocalDate().toString()
