/*
 * Looks up fields by position or by name, extending FieldContainer's index lookup.
 */
package com.norsania.mi.ocr

interface Fields : FieldContainer{
    override operator fun get(index: Int): Field
    operator fun get(name: String): Field
}
