package com.norsania.mi.ocr

/**
 * Reads and writes Long as the primitive LONG kind, with no wrapping.
 */
internal object LongSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor = PrimitiveSerialDescriptor("kotlin.Long", PrimitiveKind.LONG)
    override fun deserialize(decoder: Decoder): Long =
        decoder.decodeLong()

    override fun serialize(encoder: Encoder, value: Long) =
        encoder.encodeLong(value)
}
