/*
 * Moshi adapter that converts between JSON objects and ErrorResponse in one pass over the object's
 * keys. A bitmask records whether "errors" was seen. That choice decides between the primary
 * constructor and Kotlin's defaults constructor, which is found by reflection once and then
 * cached. The list itself is read and written by an adapter taken from the Moshi instance given to
 * the constructor.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class ErrorResponseJsonAdapter(moshi: Moshi) : JsonAdapter<ErrorResponse>() {
    private val options:
        JsonReader.Options = JsonReader.Options.of("errors")

    private val nullableListOfErrorInfoAdapter: JsonAdapter<List<ErrorInfo>?> =
        moshi.adapter(Types.newParameterizedType(
        List::class.java,
        ErrorInfo::class.java), emptySet(), "errors")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("ErrorResponse").append(')') } 

    override fun fromJson(reader: JsonReader): ErrorResponse {
        var errors: List<ErrorInfo>? = null
        // Bit 0 set means "errors" was absent. Starting at -1 marks every parameter as needing its
        // default.
        var _mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    errors = nullableListOfErrorInfoAdapter.fromJson(reader)
                    // Clearing bit 0 turns -1 into 0xfffffffe (-2). This happens even when the
                    // JSON value is null, so an explicit null is passed through and not defaulted.
                    _mask0 = _mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.

                    reader.skipName()
                    // Keys other than "errors" are consumed whole, so extra fields never break
                    // parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // When every property was read, the primary constructor is used; otherwise the defaults constructor
        @Suppress("DEPRECATION")
        return if (_mask0 == 0xfffffffe.toInt()) {
            ErrorResponse(
                errors = errors
            )
        } else {
            // The synthetic constructor takes the list, the mask and a marker. With mask -1 it
            // substitutes the declared default null for errors.
            val localConstructor: Constructor<ErrorResponse> = this.constructorRef ?:
                ErrorResponse::class.java.getDeclaredConstructor(List::class.java, Int::class.java,
                JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // The cache is @Volatile, so two threads racing here at worst both look the
                    // constructor up.
                    this.constructorRef = it }

            localConstructor.newInstance(
                errors,
                    _mask0,
                    null
            )
        }
    }

    /**
     * A null value is rejected here; nullable writes need the adapter wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ErrorResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("errors")
        nullableListOfErrorInfoAdapter.toJson(writer, value_.errors)
        writer.endObject()
    }

    @Volatile
    private var constructorRef: Constructor<ErrorResponse>? = null }
