package com.calvera.auth.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Attributes
 *
 * @param status Status
 */
@JsonClass(generateAdapter = true)
public data class AuthProcessAttributes(
  /**
   * * started : Process is started
   * * successful : Process is successful
   * * fault : Process is ended with error
   * */
  @Json(name = "status")
  public val status: AuthProcessAttributes.Status? = null,
  @Json(name = "authResult")
  public val authResult: AuthProcessAttributesAuthResult? = null,
) {
  /**
   * * started : Process is started
   * * successful : Process is successful
   * * fault : Process is ended with error
   * */
  @JsonClass(generateAdapter = false)
  public enum class Status(
    public val `value`: kotlin.String,
  ) {
    @Json(name = "started")
    STARTED("started"),
    @Json(name = "successful")
    SUCCESSFUL("successful"),
    @Json(name = "fault")
    FAULT("fault"),
  }
}
