/*
 * Compares ordered items by their order value, in ascending order.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.OrderedItem

class OrderComparator<T : OrderedItem> : Comparator<T>{
    override fun compare(o1: T, o2: T): Int {
        // Null orders sort first.
        return compareValues(o1.order, o2.order)
    }
}
