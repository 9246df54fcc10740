/*
 * Holds promo lead counters read with Moshi: a wrapper with two nested groups, each holding a
 * price-list count and a demo-version count. Missing JSON fields fall back to the constructor
 * defaults, 3 and 2.
 */
package com.calvera.app.leadgeneration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromoLeadsResponse(@Json(name = "promoLeads") val promoLeads: PromoLeads = PromoLeads()) {
  /**
   * счетчики
   */
  @JsonClass(generateAdapter = true)
  data class Count(val priceListCount: Int = 3, val demoVersionCount: Int = 2)

  /**
   * промо-заявки
   */
  @JsonClass(generateAdapter = true)
  data class PromoLeads(val docNotAvailable: Count = Count(), val docAvailableBySchedule: Count = Count())
}
