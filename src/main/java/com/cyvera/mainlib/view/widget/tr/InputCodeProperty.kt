/*
 * Property reference over IVMUWAREQ11.INPUT.code, read by getPacketBuilder to fill the second,
 * 4000-wide request field; get and set fail unless given an INPUT.
 */
package com.cyvera.mainlib.view.widget.tr

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object InputCodeProperty : MutablePropertyReference1Impl(IVMUWAREQ11.INPUT::class.java, "code", "getCode()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as IVMUWAREQ11.INPUT).code)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as IVMUWAREQ11.INPUT).code = value as String
    }
}
