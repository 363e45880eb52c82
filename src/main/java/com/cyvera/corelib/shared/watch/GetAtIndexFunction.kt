/*
 * Returns the watch item at a fixed index of a given list.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.WatchItem
import java.util.ArrayList

class GetAtIndexFunction(private val index: Int) : Function1<ArrayList<WatchItem>, WatchItem> {
    override fun invoke(items: ArrayList<WatchItem>): WatchItem {
        // An out-of-range index throws.
        return items[index]
    }
}
