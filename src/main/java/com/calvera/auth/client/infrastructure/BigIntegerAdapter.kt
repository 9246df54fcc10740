/*
 * Moshi adapter carrying BigInteger as a decimal JSON string; text that is not a number throws
 * NumberFormatException.
 */
package com.calvera.auth.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigInteger

class BigIntegerAdapter {

	@ToJson
	fun toJson(value: BigInteger): String = value.toString()

	@FromJson
	fun fromJson(value: String): BigInteger = BigInteger(value)
}
