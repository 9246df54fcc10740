/*
 * Moshi adapter carrying BigDecimal as a JSON string via toPlainString, which never uses exponent
 * notation.
 */
package com.calvera.auth.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.math.BigDecimal

class BigDecimalAdapter {

	@ToJson
	fun toJson(value: BigDecimal): String = value.toPlainString()

	@FromJson
	fun fromJson(value: String): BigDecimal = BigDecimal(value)
}
