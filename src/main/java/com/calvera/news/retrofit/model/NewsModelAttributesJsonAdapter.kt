/*
 * Converts NewsModelAttributes to and from a JSON object whose twelve keys are all optional,
 * handing each value to an adapter looked up from the Moshi instance at construction. toJson
 * writes every key in one fixed order. fromJson gathers values into locals and clears one bit of a
 * mask for each key it meets. When all twelve keys were present it calls the primary constructor;
 * otherwise it calls Kotlin's defaults constructor with that mask, which it finds by reflection
 * once and then caches.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor
import java.time.OffsetDateTime

class NewsModelAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsModelAttributes>() {
    /**
     * selectName returns a key's position in this list, so the order must match the when branches
     * in fromJson and the mask bits: key n clears bit 1 shl n, e.g. "mass" at position 6 clears
     * 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title",
            "descr",
            "thumb",
            "publishedAt",
            "actualizedAt",
            "content",
            "mass",
            "newsType",
            "newsDocs",
            "newsLinks",
            "usefulLinks",
            "scopeProps")

    /**
     * Shared by title, descr, thumb and content; with the String? type, a JSON null comes back as
     * null and is stored as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "title")

    /**
     * Shared by publishedAt and actualizedAt. The lookup runs when this adapter is built, so the
     * Moshi instance must already be able to supply an OffsetDateTime adapter or construction
     * fails.
     */
    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "publishedAt")

    private val nullableMassModelAdapter: JsonAdapter<MassModel?> =
            moshi.adapter(MassModel::class.java, emptySet(), "mass")

    private val nullableNewsTypeAdapter: JsonAdapter<NewsType?> =
            moshi.adapter(NewsType::class.java, emptySet(), "newsType")

    /**
     * One List<Attachment> adapter serves newsDocs, newsLinks and usefulLinks.
     */
    private val nullableListOfAttachmentAdapter: JsonAdapter<List<Attachment>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Attachment::class.java),
                    emptySet(), "newsDocs")

    private val nullableListOfNewsScopePropAdapter: JsonAdapter<List<NewsScopeProp>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
                    NewsScopeProp::class.java), emptySet(), "scopeProps")

    /**
     * Set on first use by fromJson. Volatile so other threads see the stored reference; two
     * threads that race both look it up and store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<NewsModelAttributes>? = null

    /**
     * A null value throws instead of writing JSON null; wrap with nullSafe() to allow it. Every
     * key is written even when its value is null, and the writer's serializeNulls setting decides
     * whether such a pair appears.
     */
    override fun toJson(writer: JsonWriter, value_: NewsModelAttributes?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("descr")
        nullableStringAdapter.toJson(writer, value_.descr)
        writer.name("thumb")
        nullableStringAdapter.toJson(writer, value_.thumb)
        writer.name("publishedAt")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.publishedAt)
        writer.name("actualizedAt")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.actualizedAt)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value_.content)
        writer.name("mass")
        nullableMassModelAdapter.toJson(writer, value_.mass)
        writer.name("newsType")
        nullableNewsTypeAdapter.toJson(writer, value_.newsType)
        writer.name("newsDocs")
        nullableListOfAttachmentAdapter.toJson(writer, value_.newsDocs)
        writer.name("newsLinks")
        nullableListOfAttachmentAdapter.toJson(writer, value_.newsLinks)
        writer.name("usefulLinks")
        nullableListOfAttachmentAdapter.toJson(writer, value_.usefulLinks)
        writer.name("scopeProps")
        nullableListOfNewsScopePropAdapter.toJson(writer, value_.scopeProps)
        writer.endObject()
    }

    override fun fromJson(reader: JsonReader): NewsModelAttributes {
        var title: String? = null
        var descr: String? = null
        var thumb: String? = null
        var publishedAt: OffsetDateTime? = null
        var actualizedAt: OffsetDateTime? = null
        var content: String? = null
        var mass: MassModel? = null
        var newsType: NewsType? = null
        var newsDocs: List<Attachment>? = null
        var newsLinks: List<Attachment>? = null
        var usefulLinks: List<Attachment>? = null
        var scopeProps: List<NewsScopeProp>? = null
        // Starts with all 32 bits set. Each key read clears its bit even when its value is JSON
        // null, so an explicit null stays null while an absent key keeps its bit and later gets
        // the declared default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown keys give -1; a key repeated in the object runs its branch again and the
            // last value wins.
            when (reader.selectName(options)) {
                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    descr = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    thumb = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    publishedAt = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    actualizedAt = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    mass = nullableMassModelAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    newsType = nullableNewsTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    newsDocs = nullableListOfAttachmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    newsLinks = nullableListOfAttachmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    usefulLinks = nullableListOfAttachmentAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    scopeProps = nullableListOfNewsScopePropAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                -1 -> {
                    // Both calls are needed so the reader moves past the unknown key and its whole
                    // value, however deeply nested.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffff000 is -1 with the low twelve bits cleared, meaning every key appeared, so the
        // primary constructor runs without reflection. If only "thumb" was absent, mask0 is
        // 0xfffff004 and the else branch runs.
        return if (mask0 == 0xfffff000.toInt()) {
            NewsModelAttributes(
                    title = title,
                    descr = descr,
                    thumb = thumb,
                    publishedAt = publishedAt,
                    actualizedAt = actualizedAt,
                    content = content,
                    mass = mass,
                    newsType = newsType,
                    newsDocs = newsDocs,
                    newsLinks = newsLinks,
                    usefulLinks = usefulLinks,
                    scopeProps = scopeProps
            )
        } else {
            // Looks up the constructor taking the twelve properties, an int mask and the marker
            // class from JsonUtil, matching the parameters of Kotlin's defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<NewsModelAttributes> =
                    constructorRef ?: NewsModelAttributes::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            OffsetDateTime::class.java,
                            OffsetDateTime::class.java,
                            String::class.java,
                            MassModel::class.java,
                            NewsType::class.java,
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            List::class.java,
                            Int::class.javaPrimitiveType,
                            JsonUtil.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Set bits in mask0 select defaults: with 0xfffff004 only thumb takes its declared
            // default, and the other eleven take the values read. The marker argument is null.
            localConstructor.newInstance(
                    title,
                    descr,
                    thumb,
                    publishedAt,
                    actualizedAt,
                    content,
                    mass,
                    newsType,
                    newsDocs,
                    newsLinks,
                    usefulLinks,
                    scopeProps,
                    mask0,
                    null
            )
        }
    }

    /**
     * 41 is only the initial capacity, the exact length of the result.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("NewsModelAttributes").append(')')
    }
}
