package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.UUID

/**
 * Аутентификационные данные YubiKey
 *
 * @property yubiKeyData данные YubiKey
 * @property browserId идентификатор веб-браузера
 * @property hybridId гибридный идентификатор, может отсутствовать
 */
@JsonClass(generateAdapter = true)
data class YubikeyAuthData(
        @Json(name = "yubiKeyData")
        val yubiKeyData: String,
        @Json(name = "browserId")
        val browserId: UUID,
        @Json(name = "hybridId")
        val hybridId: String? = null
)
