/*
 * Holds one quote row whose price, change, amount and ratio are kept as strings, with the change
 * sign as an integer.
 */
package com.cyvera.mainlib.view.widget.vm

data class IntrItem(
    var code: String,
    var market: String,
    var name: String,
    var price: String,
    var updownSign: Int = 0,
    var updown: String,
    var amount: String,
    var ratio: String
) {
    companion object {
        private val serialVersionUID = 20221220637L
    }

    /**
     * Builds a new item with every field copied, so changing the copy's fields leaves this item
     * unchanged.
     */
    fun copy(sep: String?): IntrItem {
        return IntrItem(
            code = code,
            market = market,
            name = name,
            price = price,
            updownSign = updownSign,
            updown = updown,
            amount = amount,
            ratio = ratio
        )
    }
    /**
     * With the default separator the output is
     * code^market^name^price^updownSign^updown^amount^ratio followed by a newline, so joining
     * several items gives one line per item.
     */
    fun toString(CH: String = "^") : String {
        return code + CH + market + CH + name +
                CH + price + CH + updownSign +
                CH + updown + CH + amount +
                CH + ratio + "\n"
    }

}
