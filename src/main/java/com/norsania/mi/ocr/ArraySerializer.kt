/*
 * Describes arrays as list-like descriptors with the serial name kotlin.Array.
 */
package com.norsania.mi.ocr

class ArraySerializer(elementDesc: SerialDescriptor) : ListLikeDescriptor(elementDesc) {
    override val serialName: String
        get() = "kotlin.Array"
}
