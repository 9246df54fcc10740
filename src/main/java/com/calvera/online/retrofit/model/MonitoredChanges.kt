/*
 * Moshi models for a JSON object with an oncontrol flag, an optional unseen flag and an optional
 * event, whose links each carry a type, a title and an optional href. Generated adapters parse the
 * nested Event and Link classes, and they throw when a value for a non-null property is missing or
 * null. Fields marked Boolean01 are decoded by whatever adapter the Moshi instance supplies for
 * that annotation.
 */
package com.calvera.online.retrofit.model

import com.calvera.online.adapter.Boolean01
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoredChanges(
    @Json(name = "oncontrol")
    @Boolean01
    val oncontrol: Boolean,
    @Json(name = "unseen")
    @Boolean01
    val unseen: Boolean?,
    @Json(name = "event")
    val event: Event?
) {
    @JsonClass(generateAdapter = true)
    data class Event(
        @Json(name = "critical")
        @Boolean01
        val critical: Boolean,
        @Json(name = "title")
        val title: String,
        @Json(name = "message")
        val message: String,
        @Json(name = "links")
        val links: List<Link>
    ) {

        @JsonClass(generateAdapter = true)
        data class Link(
            @Json(name = "event")
            val type: Type,
            @Json(name = "title")
            val title: String,
            @Json(name = "href")
            val href: String?
        ) {

            /**
             * Without a generated adapter, Moshi's built-in enum adapter matches the exact Json
             * names below, and any other string fails parsing.
             */
            @JsonClass(generateAdapter = false)
            enum class Type {
                @Json(name = "changesReview") CHANGES_REVIEW,
                @Json(name = "noteReference") NOTE_REFERENCE,
                @Json(name = "informationReference") INFORMATION_REFERENCE,
                @Json(name = "changingDocs") CHANGING_DOCS,
                @Json(name = "newEdition") NEW_EDITION,
                @Json(name = "compareToPreviousEdition") COMPARE_TO_PREVIOUS_EDITION,
                @Json(name = "compareToDEdition") COMPARE_TO_D_EDITION
            }
        }
    }
}
