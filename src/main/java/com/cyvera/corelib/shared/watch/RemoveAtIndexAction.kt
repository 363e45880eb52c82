/*
 * Removes the watch item at a fixed index after reporting it as an event.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.AppUtil2
import com.norsania.mi.ocr.WatchItem
import java.util.ArrayList

class RemoveAtIndexAction : Function1<ArrayList<WatchItem>,Unit> {
    private var index: Int = 0
    constructor(index:Int) { this.index = index }

    override fun invoke(it: ArrayList<WatchItem>) {
        // The event is sent before removal, while the item still exists, and its label is
        // code_name.
        AppUtil2.sendEventToGA(
            "관심그룹_상세",
            "종목삭제",
            "${it[index].code}_${it[index].name}",
            null
        )
        it.removeAt(index)
    }
}
