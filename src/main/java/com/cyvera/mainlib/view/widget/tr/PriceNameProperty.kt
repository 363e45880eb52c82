/*
 * Property reference over PriceData.name, the 40-wide outblock0 entry after code; get and set fail
 * unless given a PriceData, and set also needs a String.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceNameProperty : MutablePropertyReference1Impl(PriceData::class.java, "name", "getName()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return (_this as PriceData).name
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).name = value as String
    }
}
