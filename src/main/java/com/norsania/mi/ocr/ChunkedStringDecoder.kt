/*
 * A decoder that delivers a decoded string to consume in chunks.
 */
package com.norsania.mi.ocr

internal interface ChunkedStringDecoder {

    fun decodeStringChunked(consume: (chunk: String)->Unit)
}
