/*
 * Converts NewsList to and from JSON with Moshi, delegating meta, data and links to adapters
 * obtained once from the Moshi instance at construction. fromJson collects each field in whatever
 * order the keys arrive and ignores unknown keys. It builds NewsList only after the object ends,
 * so all three keys must be present and non-null. toJson writes the keys in the fixed order meta,
 * data, links.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil

class NewsListJsonAdapter(moshi: Moshi) : JsonAdapter<NewsList>() {
    /**
     * selectName returns the index of a name in this list, 0 to 2, matching the when branches
     * below, or -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("meta", "data", "links")

    private val listMetaInfoAdapter: JsonAdapter<ListMetaInfo> = moshi.adapter(ListMetaInfo::class.java, emptySet(),
        "meta")

    private val listOfNewsListItemAdapter: JsonAdapter<List<NewsListItem>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NewsListItem::class.java), emptySet(),
        "data")

    private val navigationLinksAdapter: JsonAdapter<NavigationLinks> =
        moshi.adapter(NavigationLinks::class.java, emptySet(), "links")

    override fun toString(): String = buildString(30) {
        append("GeneratedJsonAdapter(").append("NewsList").append(')')
    }

    override fun fromJson(reader: JsonReader): NewsList? {
        var meta: ListMetaInfo? = null
        var data: List<NewsListItem>? = null
        var links: NavigationLinks? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A key present with a JSON null value fails here as unexpectedNull, which is
                // distinct from a key that never appears.
                0 -> meta = listMetaInfoAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("meta",
                    "meta", reader)
                1 -> data = listOfNewsListItemAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull(
                    "data_", "data", reader)
                2 -> links = navigationLinksAdapter.fromJson(reader) ?: throw JsonUtil.unexpectedNull("links",
                    "links", reader)
            }
        }
        reader.endObject()
        // Any field still null after the loop was absent, so the missingProperty error names the
        // first such field in meta, data, links order.
        return NewsList(
            meta = meta ?: throw JsonUtil.missingProperty("meta", "meta", reader),
            data = data ?: throw JsonUtil.missingProperty("data_", "data", reader),
            links = links ?: throw JsonUtil.missingProperty("links", "links", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: NewsList?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("meta")
        listMetaInfoAdapter.toJson(writer, value.meta)
        writer.name("data")
        listOfNewsListItemAdapter.toJson(writer, value.data)
        writer.name("links")
        navigationLinksAdapter.toJson(writer, value.links)
        writer.endObject()
    }
}
