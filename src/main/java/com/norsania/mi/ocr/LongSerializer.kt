package com.norsania.mi.ocr

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * A kotlinx.serialization serializer for Long. It declares a primitive LONG descriptor named
 * kotlin.Long and forwards directly to decodeLong and encodeLong, so each format writes the value
 * as its own native long.
 */
internal object LongSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG)
    override fun deserialize(decoder: Decoder): Long =
        decoder.decodeLong()

    override fun serialize(encoder: Encoder, value: Long) =
        encoder.encodeLong(value)
}
