package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ответ на запрос начала аутентификации
 *
 */
@JsonClass(generateAdapter = true)
data class StartAuthResponse(
        @Json(name = "data")
        val data: AuthProcess? = null
)
