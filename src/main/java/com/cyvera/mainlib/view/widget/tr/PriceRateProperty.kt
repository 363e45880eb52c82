/*
 * Property reference over PriceData.rate, the 8-wide outblock0 entry after change; get and set
 * fail unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceRateProperty : MutablePropertyReference1Impl(PriceData::class.java, "rate", "getRate()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData).rate)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).rate = value as String
    }
}
