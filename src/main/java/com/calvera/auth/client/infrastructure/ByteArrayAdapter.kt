/*
 * Moshi adapter writing a ByteArray as a JSON string decoded from UTF-8 and reading strings back
 * as UTF-8 bytes.
 */
package com.calvera.auth.client.infrastructure

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class ByteArrayAdapter {

	@ToJson
	fun toJson(data: ByteArray): String = String(data, Charsets.UTF_8)

	@FromJson
	fun fromJson(data: String): ByteArray = data.toByteArray(Charsets.UTF_8)
}
