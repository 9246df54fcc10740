/*
 * Converts NewsListItemAttributes to and from JSON for Moshi. The constructor resolves the nested
 * adapters once, and fromJson reuses them for every object. For each key, fromJson matches it
 * against options, decodes the value into a local and clears that property's bit in mask. After
 * the object closes, mask decides between two paths: the primary constructor, or a Kotlin
 * default-arguments constructor found by reflection and cached in constructorRef. toJson writes
 * all eight keys in the same order as options.
 */
package com.calvera.news.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util as JsonUtil
import java.lang.reflect.Constructor
import java.time.OffsetDateTime

class NewsListItemAttributesJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewsListItemAttributes>() {

    /**
     * The order of these keys fixes the indexes 0 to 7 that selectName returns, and both the when
     * branches and the mask bits (1 shl index) depend on them, so a reordering must change all
     * three together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "title",
        "descr",
        "newsType",
        "mass",
        "thumb",
        "labels",
        "publishedAt",
        "actualizedAt"
    )

    /**
     * One String adapter decodes title, descr and thumb.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val nullableNewsTypeAdapter: JsonAdapter<NewsType?> =
        moshi.adapter(NewsType::class.java, emptySet(), "newsType")

    private val nullableMassModelAdapter: JsonAdapter<MassModel?> =
        moshi.adapter(MassModel::class.java, emptySet(), "mass")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(),
            "labels"
        )

    /**
     * Shared by publishedAt and actualizedAt.
     */
    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "publishedAt")

    @Volatile
    private var constructorRef: Constructor<NewsListItemAttributes>? = null

    override fun toString(): String =
        StringBuilder(44)
            .append("GeneratedJsonAdapter(")
            .append("NewsListItemAttributes")
            .append(')')
            .toString()

    /**
     * mask starts at -1, with every bit set. Reading the key at index i clears bit i whether its
     * value is null or not. A repeated key only overwrites its local, so the last occurrence wins.
     */
    override fun fromJson(reader: JsonReader): NewsListItemAttributes {
        reader.beginObject()
        var mask = -1

        var title: String? = null
        var descr: String? = null
        var newsType: NewsType? = null
        var mass: MassModel? = null
        var thumb: String? = null
        var labels: List<String>? = null
        var publishedAt: OffsetDateTime? = null
        var actualizedAt: OffsetDateTime? = null

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unmatched name, whose
            // name and whole value, nested objects included, are then skipped.
            when (reader.selectName(options)) {
                -1 -> {
                    // Игнорируем неизвестное поле
                    reader.skipName()
                    reader.skipValue()
                    continue
                }

                0 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    // 1.inv() has every bit set except bit 0, so the and clears only title's bit;
                    // the later branches do the same with 2, 4 and so on up to 0x80.
                    mask = mask and 1.inv()
                }
                1 -> {
                    descr = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    newsType = nullableNewsTypeAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    mass = nullableMassModelAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    thumb = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    labels = nullableListOfStringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    publishedAt = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    actualizedAt = nullableOffsetDateTimeAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
            }
        }

        reader.endObject()

        // Все поля присутствуют — основной конструктор, иначе конструктор со значениями по умолчанию
        return if (mask == 0xFFFFFF00.toInt()) {
            // Reached only when all eight keys appeared: -1 with its low eight bits cleared is
            // 0xFFFFFF00.
            NewsListItemAttributes(
                title,
                descr,
                newsType,
                mass,
                thumb,
                labels,
                publishedAt,
                actualizedAt
            )
        } else {
            // Example: if only title and descr appear, mask is 0xFFFFFFFC, and bits 2 to 7 still
            // set make the defaults constructor use the declared null defaults for the other six.
            // Its signature is the eight property types, then an Int mask, then
            // DefaultConstructorMarker.
            val localConstructor = this.constructorRef
                ?: NewsListItemAttributes::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    NewsType::class.java,
                    MassModel::class.java,
                    String::class.java,
                    List::class.java,
                    OffsetDateTime::class.java,
                    OffsetDateTime::class.java,
                    Int::class.javaPrimitiveType,
                    JsonUtil.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }

            // The trailing null fills the marker slot.
            localConstructor.newInstance(
                title,
                descr,
                newsType,
                mass,
                thumb,
                labels,
                publishedAt,
                actualizedAt,
                mask,
                null
            )
        }
    }

    /**
     * Rejects a null root, then passes each property, null or not, to its nested adapter under its
     * key.
     */
    override fun toJson(writer: com.squareup.moshi.JsonWriter, value: NewsListItemAttributes?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)

        writer.name("descr")
        nullableStringAdapter.toJson(writer, value.descr)

        writer.name("newsType")
        nullableNewsTypeAdapter.toJson(writer, value.newsType)

        writer.name("mass")
        nullableMassModelAdapter.toJson(writer, value.mass)

        writer.name("thumb")
        nullableStringAdapter.toJson(writer, value.thumb)

        writer.name("labels")
        nullableListOfStringAdapter.toJson(writer, value.labels)

        writer.name("publishedAt")
        nullableOffsetDateTimeAdapter.toJson(writer, value.publishedAt)

        writer.name("actualizedAt")
        nullableOffsetDateTimeAdapter.toJson(writer, value.actualizedAt)

        writer.endObject()
    }
}
