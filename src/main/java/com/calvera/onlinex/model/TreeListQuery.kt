/*
 * Describes a tree-list query as a sealed family of three kinds (card search, full-text search,
 * reference lookup) that round-trips through JSON text. toEncodedString writes any variant with
 * kotlinx.serialization's default Json, and fromEncodedString reads it back into the matching
 * subclass. Each subclass and nested sealed type carries a fixed SerialName, which the default
 * Json writes as the "type" discriminator, so only those names, and not the Kotlin class paths,
 * decide which variant a string decodes to.
 */
package com.calvera.onlinex.model

import java.time.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import serialization.LocalDateSerializer

@Suppress("KotlinConstantConditions")
@Serializable
sealed class TreeListQuery {
    /**
     * Every field is optional, so SearchCard() is a valid query with no criteria, and its date
     * defaults to an Exact with no date.
     */
    @Serializable
    @SerialName("com.calvera.onlinex.model.TreeListQuery.SearchCard")
    data class SearchCard(
        val name: String? = null,
        val text: String? = null,
        val date: Date = Date.Exact(),
        val category: Dict? = null,
        val authority: Dict? = null,
        val number: Dict? = null,
    ) : TreeListQuery() {

        /**
         * Models the date criterion as either a single day or a range, so callers can read a start
         * and an end without checking which kind they hold.
         */
        @Serializable
        sealed class Date {
            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.SearchCard.Date.Exact")
            data class Exact(
                @Serializable(with = LocalDateSerializer::class) val date: LocalDate? = null,
            ) : Date() {
                /**
                 * Returns the single day, which serves as the start of the criterion.
                 */
                override fun toEncodedString(): LocalDate? = date

                // An exact date has no upper bound
                override val to: LocalDate?
                    get() = null
            }

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.SearchCard.Date.Period")
            data class Period(
                @Serializable(with = LocalDateSerializer::class) val from: LocalDate? = null,
                @Serializable(with = LocalDateSerializer::class) override val to: LocalDate? = null,
            ) : Date() {
                /**
                 * Returns only the start of the range. The end is read through to, so a Period
                 * with neither bound set yields null from both.
                 */
                override fun toEncodedString(): LocalDate? = from
            }

            abstract fun toEncodedString(): LocalDate?
            abstract val to: LocalDate?
        }

        /**
         * Only text is required; the other two values may be null.
         */
        @Serializable
        @SerialName("com.calvera.onlinex.model.TreeListQuery.SearchCard.Dict")
        data class Dict(val text: String, val fullText: String? = null, val filter: String? = null)
    }


    /**
     * Holds just the search text, with no date or dictionary criteria.
     */
    @Serializable
    @SerialName("com.calvera.onlinex.model.TreeListQuery.FullSearchPlus")
    data class FullSearchPlus(val text: String) : TreeListQuery()


    /**
     * Only mode is required. Every other field is nullable and defaults to null, so each mode can
     * fill in just the fields it uses.
     */
    @Serializable
    @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref")
    data class Ref(
        val mode: Mode,
        val refPage: String? = null,
        val refType: String? = null,
        val refBase: String? = null,
        val refField: String? = null,
        val refDst: String? = null,
        val refSegm: String? = null,
        val refDoc: String? = null,
        val refIdx: String? = null,
        val folderId: String? = null,
        val rubrFieldNumber: Int? = null,
        val rubrFieldValueRaw: String? = null,
    ) : TreeListQuery() {

        /**
         * The value is the wire token, and toString returns it, so Folder prints as "folder".
         */
        @Serializable
        sealed class Mode(val value: String) {
            override fun toString(): String {
                return value
            }

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref.Mode.BackRefs")
            object BackRefs : Mode("backrefs")

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref.Mode.MultiRef")
            object MultiRef : Mode("multiref")

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref.Mode.RubricQuery")
            object RubricQuery : Mode("rubr")

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref.Mode.Forecaster")
            object Forecaster : Mode("multifcref")

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref.Mode.ChangeReview")
            object ChangeReview : Mode("chgreview")

            @Serializable
            @SerialName("com.calvera.onlinex.model.TreeListQuery.Ref.Mode.Folder")
            object Folder : Mode("folder")

            companion object {
                /**
                 * Maps a token back to its object, for example "rubr" gives RubricQuery. A null or
                 * unrecognised token returns null rather than throwing.
                 */
                fun fromValue(value: String?): Mode? {
                    @Suppress("REDUNDANT_ELSE_IN_WHEN")
                    return when (value) {
                        BackRefs.value -> BackRefs
                        MultiRef.value -> MultiRef
                        RubricQuery.value -> RubricQuery
                        Forecaster.value -> Forecaster
                        ChangeReview.value -> ChangeReview
                        Folder.value -> Folder
                        else -> null
                    }
                }
            }
        }
    }


    /**
     * With the default Json settings, properties still equal to their defaults are left out of the
     * output.
     */
    fun toEncodedString(): String {
        return Json.encodeToString(this)
    }

    companion object {
        /**
         * The default Json rejects unknown keys and unknown type names by throwing
         * SerializationException instead of returning a value.
         */
        fun fromEncodedString(encodedString: String): TreeListQuery {
            return Json.decodeFromString<TreeListQuery>(encodedString)
        }
    }
}
