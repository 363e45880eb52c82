/*
 * Holds a currency code, its name and a rate, which defaults to zero.
 */
package com.cyvera.mainlib.view.widget.vm

class ExchangeRateInfo(
    var code: String,
    var name: String,
    var rate: Double = 0.0,
) {

    fun toString(CH: String) : String {
        return code + CH + name + CH + rate
    }
}
