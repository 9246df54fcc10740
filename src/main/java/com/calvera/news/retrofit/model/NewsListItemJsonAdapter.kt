/*
 * Converts NewsListItem to and from JSON for Moshi. type, id, attributes and links are required,
 * and meta is optional. Each value is delegated to an adapter resolved once in the constructor.
 * Only meta is tracked in mask; when meta is absent, a reflected defaults constructor, cached in
 * constructorRef, supplies its default. toJson emits the five keys in options order.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor

class NewsListItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsListItem>() {

    /**
     * selectName maps these keys to indexes 0 to 4 for the when branches; meta, at index 4, owns
     * mask bit 0x10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "id", "attributes", "links", "meta")

    private val typeAdapter: JsonAdapter<NewsListItem.Type?> =
        moshi.adapter(NewsListItem.Type::class.java, emptySet<Annotation>(), "type")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "id")

    private val newsListItemAttributesAdapter: JsonAdapter<NewsListItemAttributes?> =
        moshi.adapter(NewsListItemAttributes::class.java, emptySet<Annotation>(), "attributes")

    private val newsListItemLinksAdapter: JsonAdapter<NewsListItemLinks?> =
        moshi.adapter(NewsListItemLinks::class.java, emptySet<Annotation>(), "links")

    private val nullableNewsListItemMetaAdapter: JsonAdapter<NewsListItemMeta?> =
        moshi.adapter(NewsListItemMeta::class.java, emptySet<Annotation>(), "meta")

    /**
     * Filled on the first object that lacks meta, then reused.
     */
    @Volatile
    private var constructorRef: Constructor<NewsListItem>? = null

    override fun toString(): String =
        StringBuilder(34)
            .append("GeneratedJsonAdapter(")
            .append("NewsListItem")
            .append(')')
            .toString()

    /**
     * An explicit null for a required key throws unexpectedNull inside the loop. A required key
     * that never appears throws missingProperty after endObject. A duplicate key overwrites, so
     * the last value wins.
     */
    override fun fromJson(reader: JsonReader): NewsListItem {
        reader.beginObject()

        var type: NewsListItem.Type? = null
        var id: String? = null
        var attributes: NewsListItemAttributes? = null
        var links: NewsListItemLinks? = null
        var meta: NewsListItemMeta? = null

        var mask = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> type = typeAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("type", "type", reader)
                1 -> id = stringAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("id", "id", reader)
                2 -> attributes = newsListItemAttributesAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("attributes", "attributes", reader)
                3 -> links = newsListItemLinksAdapter.fromJson(reader)
                    ?: throw JsonUtil.unexpectedNull("links", "links", reader)
                4 -> {
                    meta = nullableNewsListItemMetaAdapter.fromJson(reader)
                    // Clearing bit 4 records that meta appeared, even as an explicit null, so a
                    // present null is passed through as null instead of being replaced by the
                    // default.
                    mask = mask and 0xFFFFFFEF.toInt()
                }
            }
        }
        reader.endObject()

        // No other branch touches mask, so it is either -1 or 0xFFFFFFEF; the latter means meta
        // was read.
        return if (mask == 0xFFFFFFEF.toInt()) {
            // These checks raise missing-property errors and smart-cast the locals to non-null for
            // the constructor call.
            if (type == null) throw JsonUtil.missingProperty("type", "type", reader)
            if (id == null) throw JsonUtil.missingProperty("id", "id", reader)
            if (attributes == null) throw JsonUtil.missingProperty("attributes", "attributes", reader)
            if (links == null) throw JsonUtil.missingProperty("links", "links", reader)

            NewsListItem(
                type = type,
                id = id,
                attributes = attributes,
                links = links,
                meta = meta
            )
        } else {
            // meta was absent, so bit 4 is still set and tells the defaults constructor to use
            // meta's declared default; the lookup is by the five property types plus Int mask and
            // DefaultConstructorMarker.
            val localConstructor = constructorRef ?:
                NewsListItem::class.java.getDeclaredConstructor(
                    NewsListItem.Type::class.java,
                    String::class.java,
                    NewsListItemAttributes::class.java,
                    NewsListItemLinks::class.java,
                    NewsListItemMeta::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }

            // The required values are checked inline here too, because the checks in the other
            // branch did not run; the trailing null fills the marker slot.
            localConstructor.newInstance(
                type ?: throw JsonUtil.missingProperty("type", "type", reader),
                id ?: throw JsonUtil.missingProperty("id", "id", reader),
                attributes ?: throw JsonUtil.missingProperty("attributes", "attributes", reader),
                links ?: throw JsonUtil.missingProperty("links", "links", reader),
                meta,
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null root, then writes all five keys; a null meta is handed to its nullable
     * adapter as null.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: NewsListItem?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("attributes")
        newsListItemAttributesAdapter.toJson(writer, value.attributes)
        writer.name("links")
        newsListItemLinksAdapter.toJson(writer, value.links)
        writer.name("meta")
        nullableNewsListItemMetaAdapter.toJson(writer, value.meta)
        writer.endObject()
    }
}
