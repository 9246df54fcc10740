package com.calvera.app.util

import android.os.Build

/*
 * User agent string in the form:
 * <product>/<version> (<variant>; <phone model>; <os version>; <uuid>;) AppleWebKit Mobile Safari
 */

data class UserAgent(
    private val version: String = "12.0.2088",
    private val variant: String = "hsGoogle",
    private val model: String = Build.MODEL,
    private val os: String = "Android ${Build.VERSION.RELEASE}",
    private val uuid: String
) {
    /**
     * The ';' after uuid is part of the format, e.g. "DocReader/12.0.2088 (hsGoogle; X1; Android
     * 14; <uuid>;) AppleWebKit Mobile Safari".
     */
    override fun toString() = "DocReader/$version ($variant; $model; $os; $uuid;) AppleWebKit Mobile Safari"
}
