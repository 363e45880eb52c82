/*
 * Property reference over PriceData.price, the 17-wide outblock0 entry before _blank_; get and set
 * fail unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PricePriceProperty : MutablePropertyReference1Impl(PriceData::class.java, "price", "getPrice()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData).price)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).price = value as String
    }
}
