/*
 * Names an instrument by code, market and name for a price request.
 */
package com.cyvera.mainlib.view.widget.vm

data class StockItem(
    var code: String,
    var market: String,
    var name: String,
)
