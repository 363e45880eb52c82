package com.norsania.mi.ocr

/** An entry that has a position in its list. */
interface OrderedItem {
    val order: Int
}
