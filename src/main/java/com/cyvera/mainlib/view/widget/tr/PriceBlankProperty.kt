/*
 * Property reference over PriceData._blank_, the last and widest (241) entry of outblock0; get and
 * set fail unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceBlankProperty : MutablePropertyReference1Impl(PriceData::class.java, "_blank_", "get_blank_()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData)._blank_)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData)._blank_ = value as String
    }
}
