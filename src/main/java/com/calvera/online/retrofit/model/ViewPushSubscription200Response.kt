/*
 * Wraps an optional PushSubscription under the JSON key "data", defaulting to null.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class ViewPushSubscription200Response(

    @Json(name = "data")
    val data: PushSubscription? = null
)
