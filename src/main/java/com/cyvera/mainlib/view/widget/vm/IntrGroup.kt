/*
 * Holds a group's code, name, selection flag and stock list.
 */
package com.cyvera.mainlib.view.widget.vm

data class IntrGroup(
    var code: String,
    var name: String,
    var selected: Boolean,
    var stocks: ArrayList<IntrStockItem> = arrayListOf()
)
