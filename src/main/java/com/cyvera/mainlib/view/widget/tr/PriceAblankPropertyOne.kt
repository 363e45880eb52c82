/*
 * Property reference over PriceData._ablank_, the 17-wide outblock0 entry after rate; the other
 * PriceAblank objects write the same field, so each write replaces the last.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl
import com.cyvera.mainlib.view.widget.vm.PriceData

internal object PriceAblankPropertyOne : MutablePropertyReference1Impl(PriceData::class.java, "_ablank_", "get_ablank_()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData)._ablank_)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData)._ablank_ = value as String
    }
}
