/*
 * Holds a useful link's title, annotation, link object and place in its block; every field is
 * nullable and defaults to null.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UsefulLinkModelAttributes(
    @Json(name = "title")
    val title: String? = null,
    @Json(name = "annotation")
    val annotation: String? = null,
    @Json(name = "link")
    val link: ApiExternalLinkObject? = null,
    @Json(name = "placeInBlock")
    val placeInBlock: Int? = null,
)
