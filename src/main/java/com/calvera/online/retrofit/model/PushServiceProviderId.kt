/*
 * Lists the push notification providers a subscription can name; each constant reads and writes as
 * its lowercase string, which toString also returns.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class PushServiceProviderId (val value: String) {
    @Json(name = "fcm") FCM ("fcm"),
    @Json(name = "hms") HMS ("hms"),
    @Json(name = "apns") APNS ("apns"),

    @Json(name = "rustore") RUSTORE ("rustore");

    override fun toString(): String {
        return value;
    }

    companion object

}
