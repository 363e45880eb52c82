/*
 * Property reference over PriceData.change, the 17-wide outblock0 entry after sign; get and set
 * fail unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceChangeProperty : MutablePropertyReference1Impl(PriceData::class.java, "change", "getChange()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData).change)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).change = value as String
    }
}
