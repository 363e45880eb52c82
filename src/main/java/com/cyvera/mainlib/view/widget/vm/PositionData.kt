/*
 * Mutable holder of an overall rate and profit, plus a list of PositionItem rows.
 */
package com.cyvera.mainlib.view.widget.vm

import java.util.ArrayList

class PositionData {
    var rate: Double = 0.0
    var profit: Double = 0.0
    var list = ArrayList<PositionItem>()

}
