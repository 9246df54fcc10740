/*
 * Moshi adapter that maps BigDecimal values to and from JSON strings.
 */
package com.calvera.news.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

import java.math.BigDecimal

class BigDecimalAdapter {
    @FromJson
    fun fromJson(value: String): BigDecimal = BigDecimal(value)

    /**
     * The plain form avoids exponent notation, so 1E+3 is written as "1000".
     */
    @ToJson
    fun toJson(value: BigDecimal): String = value.toPlainString()
}
