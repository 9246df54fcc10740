/*
 * Moshi adapter that maps BigInteger values to and from decimal JSON strings.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigInteger

class BigIntegerAdapter {
    /**
     * Text that is not a valid integer throws NumberFormatException.
     */
    @FromJson
    fun fromJson(value: String): BigInteger = BigInteger(value)

    @ToJson
    fun toJson(value: BigInteger): String = value.toString()
}
