/*
 * Keeps one Moshi builder with adapters for date-time, UUID, byte array, URI and big-number types,
 * and a Moshi built from that builder on first use.
 */
package api.client

import com.calvera.auth.client.infrastructure.BigDecimalAdapter
import com.calvera.auth.client.infrastructure.BigIntegerAdapter
import com.calvera.auth.client.infrastructure.ByteArrayAdapter
import com.calvera.auth.client.infrastructure.LocalDateAdapter
import com.calvera.auth.client.infrastructure.LocalDateTimeAdapter
import com.calvera.auth.client.infrastructure.OffsetDateTimeAdapter
import com.calvera.auth.client.infrastructure.URIAdapter
import com.calvera.auth.client.infrastructure.UUIDAdapter
import com.squareup.moshi.Moshi

object MoshiProvider {
    private val configuredMoshiBuilder: Moshi.Builder = Moshi.Builder()
        .add(OffsetDateTimeAdapter())
        .add(LocalDateTimeAdapter())
        .add(LocalDateAdapter())
        .add(UUIDAdapter())
        .add(ByteArrayAdapter())
        .add(URIAdapter())
        .add(BigDecimalAdapter())
        .add(BigIntegerAdapter())

    /**
     * Returns the same mutable builder every time, not a copy, so adapters added through it reach
     * later builds but not a moshi that was already built.
     */
    @JvmStatic
    val moshiBuilder: Moshi.Builder
        get() = configuredMoshiBuilder

    @JvmStatic
    val moshi: Moshi by lazy { configuredMoshiBuilder.build() }
}
