/*
 * Deletes all watch items that match a code from a list.
 */
package com.cyvera.corelib.shared.watch

import com.norsania.mi.ocr.WatchItem
import java.util.ArrayList

class RemoveByCodeAction:Function1<ArrayList<WatchItem>, Unit> {
    private var code: String = ""
    constructor(code:String){
        this.code = code
    }

    override fun invoke(it: ArrayList<WatchItem>) {
        // No match leaves the list unchanged.
        it.removeAll(CodeMatchPredicate(code))
    }
}
