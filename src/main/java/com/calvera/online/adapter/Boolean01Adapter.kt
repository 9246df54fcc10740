/*
 * Converts JSON integers 0 and 1 to Kotlin booleans and back for properties marked with the
 * @Boolean01 qualifier, which Moshi matches through these annotated methods. Having a non-null
 * pair and a nullable pair lets the qualifier work on both Boolean and Boolean? properties.
 */
package com.calvera.online.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.ToJson

class Boolean01Adapter {

    @FromJson
    @Boolean01
    fun fromJson(value: Int): Boolean {
        // Any other integer, such as 2, fails the read with JsonDataException instead of being
        // coerced to true.
        return when (value) {
            0 -> false
            1 -> true
            else -> throw JsonDataException("Unexpected @Boolean01: $value is neither 0 or 1.")
        }
    }

    @ToJson
    fun toJson(@Boolean01 value: Boolean): Int {
        return when (value) {
            false -> 0
            true -> 1
        }
    }

    @FromJson
    @Boolean01
    fun fromJson(value: Int?): Boolean? {
        // A JSON null passes through as null; every other value follows the same strict 0/1 rule.
        return when (value) {
            null -> null
            0 -> false
            1 -> true
            else -> throw JsonDataException("Unexpected @Boolean01: $value is neither 0 or 1.")
        }
    }

    @ToJson
    fun toJson(@Boolean01 value: Boolean?): Int? {
        return when (value) {
            null -> null
            false -> 0
            true -> 1
        }
    }
}
