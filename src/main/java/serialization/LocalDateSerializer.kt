/*
 * Lets kotlinx.serialization store a LocalDate as one ISO string that serialize and deserialize
 * round-trip.
 */
package serialization

import java.time.LocalDate
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A LocalDate as its ISO text (yyyy-MM-dd).
 */
object LocalDateSerializer : KSerializer<LocalDate> {
    /**
     * A primitive string kind, so JSON writes a bare string.
     */
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("LocalDate", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: LocalDate) =
        encoder.encodeString(value.toString())

    /**
     * Text not in yyyy-MM-dd form makes parse throw DateTimeParseException.
     */
    override fun deserialize(decoder: Decoder): LocalDate = LocalDate.parse(decoder.decodeString())
}
