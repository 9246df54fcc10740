/*
 * Reads and writes PushSubscriptionAttributes as a flat JSON object. fromJson gathers the six
 * known keys into locals and ignores unknown keys. After closing the object it requires userId,
 * serviceProvider, regToken and subscriptionStatus and leaves the two timestamps optional.
 * writeValue always emits all six keys in the same order as the options table. Nested values go
 * through adapters fetched once from the supplied Moshi.
 */
package com.calvera.online.retrofit.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull
import java.time.OffsetDateTime

class PushSubscriptionAttributesJsonAdapter(moshi: Moshi):
    JsonAdapter<PushSubscriptionAttributes>() {

    /**
     * These positions drive the when in fromJson, so reordering this list requires renumbering the
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "userId",
        "serviceProvider",
        "regToken",
        "subscriptionStatus",
        "actualizedAt",
        "statusChangedAt"
    )

    /**
     * Shared by userId and regToken, both plain non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "userId")

    private val serviceProviderAdapter: JsonAdapter<PushServiceProviderId> =
        moshi.adapter(PushServiceProviderId::class.java, emptySet(), "serviceProvider")

    private val subscriptionStatusAdapter: JsonAdapter<PushSubscriptionStatus> =
        moshi.adapter(PushSubscriptionStatus::class.java, emptySet(), "subscriptionStatus")

    /**
     * Moshi has no built-in java.time adapter, so the supplied Moshi must already provide one for
     * OffsetDateTime or this lookup fails when the adapter is built; the same instance serves both
     * timestamps.
     */
    private val offsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
        moshi.adapter(OffsetDateTime::class.java, emptySet(), "actualizedAt")

    override fun fromJson(reader: JsonReader): PushSubscriptionAttributes {
        var userId: String? = null
        var serviceProvider: PushServiceProviderId? = null
        var regToken: String? = null
        var subscriptionStatus: PushSubscriptionStatus? = null
        var actualizedAt: OffsetDateTime? = null
        var statusChangedAt: OffsetDateTime? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null for any of the four required fields is rejected immediately rather
                // than waiting for the missing-property check.
                0 -> userId = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("userId", "userId", reader)
                1 -> serviceProvider = serviceProviderAdapter.fromJson(reader)
                    ?: throw unexpectedNull("serviceProvider", "serviceProvider", reader)
                2 -> regToken = stringAdapter.fromJson(reader)
                    ?: throw unexpectedNull("regToken", "regToken", reader)
                3 -> subscriptionStatus = subscriptionStatusAdapter.fromJson(reader)
                    ?: throw unexpectedNull("subscriptionStatus", "subscriptionStatus", reader)
                // Timestamps accept null or absence; for example, an object without
                // statusChangedAt yields statusChangedAt = null.
                4 -> actualizedAt = offsetDateTimeAdapter.fromJson(reader)
                5 -> statusChangedAt = offsetDateTimeAdapter.fromJson(reader)
                else -> {
                    // selectName leaves an unmatched name unconsumed, so it is skipped together
                    // with its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Arguments are positional and must follow the constructor order; a required key that
        // never appeared throws a JsonDataException naming it.
        return PushSubscriptionAttributes(
            userId ?: throw missingProperty("userId", "userId", reader),
            serviceProvider ?: throw missingProperty("serviceProvider", "serviceProvider", reader),
            regToken ?: throw missingProperty("regToken", "regToken", reader),
            subscriptionStatus
                ?: throw missingProperty("subscriptionStatus", "subscriptionStatus", reader),
            actualizedAt,
            statusChangedAt
        )
    }

    override fun toJson(writer: JsonWriter, value: PushSubscriptionAttributes?) {
        writeValue(writer, value)
    }

    private fun writeValue(writer: JsonWriter, value: PushSubscriptionAttributes?) {
        // Null models are refused here; callers that need nulls must use the nullSafe wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("userId")
        stringAdapter.toJson(writer, value.userId)
        writer.name("serviceProvider")
        serviceProviderAdapter.toJson(writer, value.serviceProvider)
        writer.name("regToken")
        stringAdapter.toJson(writer, value.regToken);
        writer.name("subscriptionStatus")
        subscriptionStatusAdapter.toJson(writer, value.subscriptionStatus)
        writer.name("actualizedAt")
        offsetDateTimeAdapter.toJson(writer, value.actualizedAt)
        writer.name("statusChangedAt")
        offsetDateTimeAdapter.toJson(writer, value.statusChangedAt)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(PushSubscriptionAttributes)"

}
