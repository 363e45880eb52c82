/*
 * Finds a watch item in a list by its code.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.WatchItem
import java.util.ArrayList

class FindByCodeFunction(private val code: String) : Function1<ArrayList<WatchItem>, WatchItem?> {
    override fun invoke(items: ArrayList<WatchItem>): WatchItem? {
        // The first match wins, and the result is null when nothing matches.
        return items.firstOrNull { it.code == code }
    }
}
