/*
 * Property reference over IVMUWAREQ11.INPUT.count, read by getPacketBuilder into the first, 3-wide
 * request field; get and set fail unless given an INPUT.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object InputCountProperty : MutablePropertyReference1Impl(IVMUWAREQ11.INPUT::class.java, "count", "getCount()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as IVMUWAREQ11.INPUT).count)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as IVMUWAREQ11.INPUT).count = value as String
    }
}
