/*
 * Supplies one shared Moshi, built on first use, which ServiceFactory hands to Retrofit's
 * converter so that news JSON with dates, UUIDs, URIs, byte arrays and big numbers goes through
 * these adapters.
 */
package json

import com.calvera.news.client.infrastructure.BigDecimalAdapter
import com.calvera.news.client.infrastructure.BigIntegerAdapter
import com.calvera.news.client.infrastructure.ByteArrayAdapter
import com.calvera.news.client.infrastructure.LocalDateAdapter
import com.calvera.news.client.infrastructure.LocalDateTimeAdapter
import com.calvera.news.client.infrastructure.OffsetDateTimeAdapter
import com.calvera.news.client.infrastructure.URIAdapter
import com.calvera.news.client.infrastructure.UUIDAdapter
import com.squareup.moshi.Moshi

/**
 * The news client's Moshi, with the news client's own type adapters.
 */
object MoshiProvider {
    /**
     * by lazy is synchronized by default, so concurrent first calls still build a single instance.
     */
    private val instance: Moshi by lazy {
        Moshi.Builder()
            .add(OffsetDateTimeAdapter())
            .add(LocalDateTimeAdapter())
            .add(LocalDateAdapter())
            .add(UUIDAdapter())
            .add(ByteArrayAdapter())
            .add(URIAdapter())
            .add(BigDecimalAdapter())
            .add(BigIntegerAdapter())
            .build()
    }

    @JvmStatic
    fun getMoshi(): Moshi = instance
}
