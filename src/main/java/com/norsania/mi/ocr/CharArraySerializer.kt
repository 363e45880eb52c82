/*
 * Serializes a CharArray element by element: decoding appends each char to a CharArrayBuilder, and
 * encoding writes chars by index up to the given size.
 */
package com.norsania.mi.ocr

object CharArraySerializer: KSerializer<CharArray>, PrimitiveArraySerializer<Char, CharArray, CharArrayBuilder>(Char.serializer()) {
    override fun empty(): CharArray {
        return CharArray(0)
    }

    /**
     * Each decoded char is appended to the builder, so elements end up in the order the decoder
     * yields them.
     */
    override fun readElement(decoder: CompositeDecoder, index: Int, builder: CharArrayBuilder, checkIndex: Boolean) {
        builder.append(decoder.decodeCharElement(descriptor, index))
    }

    override fun CharArray.collectionSize(): Int = size
    override fun CharArray.toBuilder(): CharArrayBuilder = CharArrayBuilder(this)

    override fun writeContent(encoder: CompositeEncoder, content: CharArray, size: Int) {
        for (i in 0 until size) encoder.encodeCharElement(descriptor, i, content[i])
    }

}
