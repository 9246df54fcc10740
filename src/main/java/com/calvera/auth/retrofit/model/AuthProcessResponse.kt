package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Описание процесса авторизации, ссылки для работы с процессом.
 * @property data Описание процесса авторизации, ссылки для работы с процессом.
 */
@JsonClass(generateAdapter = true)
data class AuthProcessResponse(

    @Json(name = "data")
    val data: AuthProcess? = null

)
