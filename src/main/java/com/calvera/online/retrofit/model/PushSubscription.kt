/*
 * Models a device's push-notification subscription as a type, id, attributes and links record;
 * every property may be null and defaults to null when absent from JSON.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Подписка клиента (устройства) на пуш-уведомления.
 */
@JsonClass(generateAdapter = true)
data class PushSubscription (
    @Json(name = "type")
    val type: Type? = null,

    @Json(name = "id")
    val id: String? = null,

    @Json(name = "attributes")
    val attributes: PushSubscriptionAttributes? = null,

    @Json(name = "links")
    val links: PushSubscriptionLinks? = null
){
    @JsonClass(generateAdapter = false)
    enum class Type (val value: String) {
        /**
         * The only accepted type string is push-subscription.
         */
        @Json(name = "push-subscription") PUSH_MINUS_SUBSCRIPTION ("push-subscription");
    }
}
