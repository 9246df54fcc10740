package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Варианты аутентификации доступные в системе.
 */
@JsonClass(generateAdapter = false)
enum class AuthType (private val value: String) {

    @Json(name = "login")
    LOGIN("login"),

    @Json(name = "usb")
    USB("usb"),

    @Json(name = "ovkf")
    OVKF("ovkf"),

    @Json(name = "ovmf")
    OVMF("ovmf"),

    @Json(name = "offlinedsm")
    OFFLINEDSM("offlinedsm"),

    @Json(name = "offline")
    OFFLINE("offline"),

    @Json(name = "mobile")
    MOBILE("mobile");

    /**
     * Returns the wire value instead of the constant name.
     */
    override fun toString(): String {
        // String formatting yields "login", not "LOGIN".
        return value
    }

    companion object
}
