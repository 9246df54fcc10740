package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Ссылки связанные с процессом авторизации.
 * @property self Ссылка на текущий процесс авторизации.
 */
@JsonClass(generateAdapter = true)
data class AuthProcessLinks(

    @Json(name = "self")
    val self: String? = null

)
