package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.time.OffsetDateTime

/**
 * userId, serviceProvider, regToken and subscriptionStatus are required. The two timestamps may be
 * absent and then stay null.
 */
@JsonClass(generateAdapter = true)
data class PushSubscriptionAttributes (
    /**
     * Идентификатор пользователя.
     */
    @Json(name="userId")
    val userId: String,

    /**
     * Идентификатор поставщика сервиса Push-нотификаций.
     */
    @Json(name="serviceProvider")
    val serviceProvider: PushServiceProviderId,

    /**
     * Токен регистрации устройства в сервисе уведомлений (Push Notification Service).
     */
    @Json(name="regToken")
    val regToken: String,

    @Json(name="subscriptionStatus")
    val subscriptionStatus: PushSubscriptionStatus,

    /**
     * Время актуализации подписки.
     */
    @Json(name="actualizedAt")
    val actualizedAt: OffsetDateTime? = null,

    /**
     * Время изменения статуса подписки.
     */
    @Json(name="statusChangedAt")
    val statusChangedAt: OffsetDateTime? = null
)
