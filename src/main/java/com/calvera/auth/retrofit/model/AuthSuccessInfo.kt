package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Данные для аутентификации в модуле Online "Обзоры законодательства".
 * @property ovBaseUrl Адрес для работы с модулем "Обзоры законодательства".
 * @property ovAuthToken Токен аутентификации.
 * @property ovAuthUrl Адрес аутентификации в модуле Online "Обзоры законодательства".
 */
@JsonClass(generateAdapter = true)
data class AuthSuccessInfo(

    @Json(name = "ovBaseUrl")
    val ovBaseUrl: String? = null,

    @Json(name = "ovAuthToken")
    val ovAuthToken: String? = null,

    @Json(name = "ovAuthUrl")
    val ovAuthUrl: String? = null

)
