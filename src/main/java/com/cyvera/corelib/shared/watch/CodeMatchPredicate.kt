/*
 * Tests whether a watch item's code exactly equals the stored code.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.WatchItem

class CodeMatchPredicate(private val code: String) : Function1<WatchItem, Boolean> {
    override fun invoke(item: WatchItem): Boolean = item.code == code
}
