/*
 * An attachment with a title, a nested ApiExternalLinkObject link and a nullable comment, none of
 * which has a default value.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Attachment (
        @Json(name = "title") val title: String,
        @Json(name = "link") val link: ApiExternalLinkObject,
        @Json(name = "comment") val comment: String?
)
