/*
 * Property reference over PriceData.code, the 15-wide outblock0 entry before name; get and set
 * fail unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceCodeProperty : MutablePropertyReference1Impl(PriceData::class.java, "code", "getCode()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData).code)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).code = value as String
    }
}
