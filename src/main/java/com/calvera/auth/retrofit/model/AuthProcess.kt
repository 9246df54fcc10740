/*
 * Models an auth process with an optional id, type, attributes and links, each null when absent
 * from the JSON.
 */
package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class AuthProcess(
  @Json(name = "id")
  public val id: kotlin.String? = null,
  @Json(name = "type")
  public val type: AuthProcess.Type? = null,
  @Json(name = "attributes")
  public val attributes: AuthProcessAttributes? = null,
  @Json(name = "links")
  public val links: AuthProcessLinks? = null,
) {
  @JsonClass(generateAdapter = false)
  public enum class Type(
    public val `value`: kotlin.String,
  ) {
    @Json(name = "auth")
    AUTH("auth"),
  }
}
