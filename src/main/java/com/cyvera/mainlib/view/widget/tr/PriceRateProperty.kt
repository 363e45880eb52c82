package com.cyvera.mainlib.view.widget.tr

import com.norsania.mi.ocr.c65
import com.cyvera.mainlib.view.widget.vm.PriceData

/**
 * Accessor for PriceData.rate, read as 8 bytes.
 */
internal object PriceRateProperty : c65(PriceData::class.java, "rate", "getRate()Ljava/lang/String;", 0) {

    override fun get( _this: Any?): String  {
        return ((_this as PriceData).rate)
    }

    override fun set(_this: Any?, value: Any?): Unit {
        (_this as PriceData).rate = value as String
    }
}
