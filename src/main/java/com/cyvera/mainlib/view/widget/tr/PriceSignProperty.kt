/*
 * Property reference over PriceData.sign, the one-wide outblock0 entry before change; get and set
 * fail unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceSignProperty : MutablePropertyReference1Impl(PriceData::class.java, "sign", "getSign()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData).sign)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).sign = value as String
    }
}
