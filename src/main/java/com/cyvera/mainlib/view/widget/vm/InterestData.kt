/*
 * Pairs a group name with its PriceData list; both default to empty.
 */
package com.cyvera.mainlib.view.widget.vm

data class InterestData(
    var grpName: String = "",
    var list: ArrayList<PriceData> = arrayListOf()
)
