package com.calvera.auth.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.encoding.decodeStructure
import kotlinx.serialization.encoding.encodeStructure

/**
 * The values the user entered in the auth form, keyed by field id.
 */
@Serializable
data class UserInfo(val fields: Map<String, String>) {
    companion object {
        /**
         * What the serialization plugin (not used by this build) would generate: the JSON form is
         * {"fields":{...}}.
         */
        fun serializer(): KSerializer<UserInfo> = UserInfoSerializer
    }
}

private object UserInfoSerializer : KSerializer<UserInfo> {
    private val fieldsSerializer = MapSerializer(String.serializer(), String.serializer())

    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.calvera.auth.model.UserInfo") {
        element("fields", fieldsSerializer.descriptor)
    }

    override fun serialize(encoder: Encoder, value: UserInfo) = encoder.encodeStructure(descriptor) {
        encodeSerializableElement(descriptor, 0, fieldsSerializer, value.fields)
    }

    override fun deserialize(decoder: Decoder): UserInfo = decoder.decodeStructure(descriptor) {
        var fields: Map<String, String>? = null
        while (true) {
            when (val index = decodeElementIndex(descriptor)) {
                0 -> fields = decodeSerializableElement(descriptor, 0, fieldsSerializer)
                CompositeDecoder.DECODE_DONE -> break
                else -> throw SerializationException("Unexpected index $index")
            }
        }
        UserInfo(fields ?: throw SerializationException("Field 'fields' is required"))
    }
}
