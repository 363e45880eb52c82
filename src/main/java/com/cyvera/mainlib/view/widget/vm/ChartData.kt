/*
 * Holds one price point and joins its fields with a chosen separator.
 */
package com.cyvera.mainlib.view.widget.vm

class ChartData (var date: String, var time: String, var price: Double){
    fun toString(CH: String) : String {
        return date + CH + time + CH + price
    }
}
